/*
 * Settings screen whose buttons lead to other screens: theme choice, the app lock, consent
 * withdrawal and support. Night visibility is set once in onCreate, and the theme background is
 * set on every resume.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Each public method taking a View is a click handler of the settings layout.
 */
public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        AppUtils.setNightVisibility(findViewById(R.id.night));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied in onResume so a theme picked in ChooseTheme shows on return.
        try {
            findViewById(R.id.framell).setBackgroundResource(AppUtils.getThemeBackground(this));
        } catch (Exception ignored){}
    }

    public void theme(View view) {
        startActivity(new Intent(this, ChooseTheme.class));
    }

    /**
     * A set lock is confirmed first: without "fromwelcomeclass" ConfirmAppLockFirst goes on to
     * CreateNewPatternLock.
     */
    public void applock(View view) {
        // lockSet needs both the "patternset" flag and a stored pattern; without them, a new
        // pattern is created with no confirmation.
        if (NoUiPermissionChecker.lockSet(this)) {
            startActivity(new Intent(this, ConfirmAppLockFirst.class));
        } else {
            startActivity(new Intent(this, CreateNewPatternLock.class));
        }
    }

    public void withdraw(View view) {
        startActivity(new Intent(this, ConsentWithdraw.class));
    }

    public void support(View view) {
        startActivity(new Intent(this, CustomerSupport.class));
    }
}
