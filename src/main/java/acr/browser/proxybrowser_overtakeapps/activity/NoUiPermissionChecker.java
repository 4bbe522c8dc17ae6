/*
 * Chooses where a start goes and has no layout of its own; it starts the lock check or the front
 * page, then finishes so that back does not come back here. lockSet is also used by
 * SettingsActivity.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes the start without a layout: to ConfirmAppLockFirst when an app lock is set, else to
 * FrontHome.
 */
public class NoUiPermissionChecker extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent i;
        if (lockSet(this)) {
            i = new Intent(this, ConfirmAppLockFirst.class);
            // The "fromwelcomeclass" extra marks this start path for ConfirmAppLockFirst;
            // SettingsActivity leaves it out.
            i.putExtra("fromwelcomeclass", "yes");
        } else {
            i = new Intent(this, FrontHome.class);
        }
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * True when "patternset" is "yes" and CreateNewPatternLock stored a pattern.
     */
    static boolean lockSet(Context c) {
        // A missing key reads as an empty list, so a "yes" flag without a stored pattern still
        // counts as no lock.
        List<String> pattern = Paper.book().read("patternbookname", new ArrayList<>());
        return "yes".equals(AppUtils.getPreference(c, "patternset")) && !pattern.isEmpty();
    }
}
