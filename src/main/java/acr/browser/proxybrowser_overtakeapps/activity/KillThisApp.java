/*
 * Has no layout: it finishes itself and then ends the whole process at once, so no screen of the
 * app stays open.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import android.os.Bundle;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;

/**
 * Ends the app's process after ConsentWithdraw has deleted its data.
 */
public class KillThisApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        finish();
        Process.killProcess(Process.myPid());
    }
}
