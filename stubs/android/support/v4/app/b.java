// Stand-in for the support library's ActivityOptionsCompat, on the framework's ActivityOptions.
package android.support.v4.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.view.View;

public class b {
    private final ActivityOptions options;

    private b(ActivityOptions options) {
        this.options = options;
    }

    /** Options for a transition that shares the view under the given name. */
    public static b a(Activity activity, View view, String name) {
        return new b(ActivityOptions.makeSceneTransitionAnimation(activity, view, name));
    }

    public Bundle a() {
        return options.toBundle();
    }
}
