/*
 * Has no layout: creating it starts AppUtils' cool-down and finishes at once, so the screen only
 * passes through.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Translucent screen standing for a filled static ad slot: it starts the ad cool-down and closes.
 */
public class NativeAdTransparentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        AppUtils.startCooldown();
        finish();
    }
}
