/*
 * Shows a list dialog of four search engines built from two parallel arrays, and stores the chosen
 * query prefix as a preference.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

public class SearchEngine {

    private static final String[] NAMES = {"Google", "DuckDuckGo", "Bing", "Yahoo"};
    private static final String[] QUERIES = {"https://www.google.com/search?q=",
            "https://duckduckgo.com/?q=", "https://www.bing.com/search?q=",
            "https://search.yahoo.com/search?p="};

    /**
     * Lists the engines; the chosen one's query address, to which the URL-encoded words are
     * appended, is stored as the preference "searchengine".
     */
    public SearchEngine(Activity c, Application global) {
        // The preference is written through the Application context passed in, not through the
        // dialog's activity.
        new AlertDialog.Builder(c).setTitle("Search engine")
                .setItems(NAMES, (dialog, which) -> AppUtils.setPreference(global, "searchengine", QUERIES[which]))
                .show();
    }
}
