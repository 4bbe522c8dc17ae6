/*
 * Lets the user withdraw consent, or cancel and just close. Withdrawing deletes the entries of the
 * app's data directory except lib. It then sets "accepted" to "no" and wipes Paper storage and the
 * preference file, which also removes that key. Finally it starts KillThisApp in a fresh task,
 * with every earlier activity of the task cleared.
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

import java.io.File;

public class ConsentWithdraw extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        setContentView(R.layout.withdrwaconsent);
    }

    public void cancel(View view) {
        finish();
    }

    public void withdraw(View view) {
        try {
            // Exceptions from file deletion are ignored, so the preference reset and the restart
            // still happen.
            deleteAppData();
        } catch (Exception ignored){}
        AppUtils.setPreference(this, "accepted","no");
        AppUtils.clearAllData(this);
        Intent mStartActivity = new Intent(this, KillThisApp.class);
        // NEW_TASK combined with CLEAR_TASK clears every activity of the existing task before
        // KillThisApp starts.
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public void deleteAppData() {
        File cacheDirectory = getCacheDir();
        // The parent of the cache directory is the app's private data directory.
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                // Every top-level entry except lib is passed to deleteRecursive.
                if (!fileName.equals("lib")) {
                    deleteRecursive(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Returns true only if every file beneath the argument was deleted. A null argument returns
     * true. Only plain files are deleted here; once a directory's contents are processed, its own
     * entry is not removed.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        boolean result = true;
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                for (String children : fileOrDirectory.list()) {
                    boolean success = deleteRecursive(new File(fileOrDirectory, children));
                    // Once any child fails, result stays false. For example, child results true,
                    // false, true give false.
                    if (success && result) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            } else {
                result = fileOrDirectory.delete();
            }
        }
        return result;
    }
}
