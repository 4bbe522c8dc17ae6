/*
 * Toggles the image preference as a side effect of construction and confirms the new state with a
 * toast. The object itself keeps no state.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import android.content.Context;
import android.widget.Toast;

public class ImageBlocker {

    /**
     * Flips the preference "noimages" between "yes" and "no"; unset counts as "no". Browser tabs
     * read it when they are set up.
     */
    public ImageBlocker(Context c) {
        if ("yes".equals(AppUtils.getPreference(c, "noimages"))) {
            AppUtils.setPreference(c, "noimages", "no");
            Toast.makeText(c, "Images will load", Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.setPreference(c, "noimages", "yes");
            Toast.makeText(c, "Images blocked", Toast.LENGTH_SHORT).show();
        }
    }
}
