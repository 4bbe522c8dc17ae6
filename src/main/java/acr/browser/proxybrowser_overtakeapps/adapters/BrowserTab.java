/*
 * A WebView subclass whose only addition reports whether it is visible; the tests find the shown
 * tab with it.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import android.content.Context;
import android.webkit.WebView;

/**
 * One open tab. MainActivity keeps every tab in its container and shows one at a time; the others
 * are GONE.
 */
public class BrowserTab extends WebView {

    public BrowserTab(Context context) {
        super(context);
    }

    /**
     * True only for the tab MainActivity.show left VISIBLE.
     */
    public boolean isActiveTab() {
        return getVisibility() == VISIBLE;
    }
}
