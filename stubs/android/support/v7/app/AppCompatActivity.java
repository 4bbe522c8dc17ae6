// Stand-in for the support library's AppCompatActivity: an Activity whose action bar comes as l().
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    /**
     * The action bar, or null when the window has none.
     */
    public a l() {
        return getActionBar() == null ? null : new a(getActionBar());
    }
}
