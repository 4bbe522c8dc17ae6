/*
 * All work happens in the constructor. The theme number is stored even when the calling screen has
 * no "main" view, or the lookup fails, and that screen's background then stays as it was.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import acr.browser.proxybrowser_overtakeapps.R;

import android.app.Activity;

/**
 * Stores the chosen theme number and shows its background at once on the calling screen's
 * "main" view.
 */
public class ThemeApplier {

    public ThemeApplier(Activity activity, int theme) {
        AppUtils.setTheme(activity, theme);
        try {
            activity.findViewById(R.id.main).setBackgroundResource(AppUtils.getThemeBackground(activity));
        } catch (Exception ignored){}
    }
}
