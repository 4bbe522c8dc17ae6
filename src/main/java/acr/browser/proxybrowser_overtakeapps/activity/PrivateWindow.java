/*
 * Runs a single BrowserTab in this screen's container. Cookies are turned off in onCreate and back
 * on in onDestroy, and the search box's text goes through MainActivity.toAddress before loading.
 * Back walks the tab's history before leaving the screen.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;
import acr.browser.proxybrowser_overtakeapps.adapters.BrowserTab;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.EditText;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Browses in one tab of its own, kept out of TabList, with cookies off while it is open. Its
 * searches are not saved, and its history and cache are cleared when it closes.
 */
public class PrivateWindow extends AppCompatActivity {

    private BrowserTab tab;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back goes back within the tab while it has history, and only then leaves the screen.
        if (tab.canGoBack()) {
            tab.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.privatewindow);
        // CookieManager is shared across the app, so MainActivity's tabs also get no cookies until
        // onDestroy turns them back on.
        CookieManager.getInstance().setAcceptCookie(false);

        tab = new BrowserTab(this);
        // A plain WebViewClient keeps link clicks inside this tab; unlike newTab, it never calls
        // TabList.save.
        tab.setWebViewClient(new WebViewClient());
        tab.getSettings().setJavaScriptEnabled(true);
        // Read once at creation; toggling the preference later does not change this tab.
        tab.getSettings().setLoadsImagesAutomatically(!"yes".equals(AppUtils.getPreference(this, "noimages")));
        ((ViewGroup) findViewById(R.id.container)).addView(tab);

        EditText search = findViewById(R.id.search);
        // Any editor action (Go, Enter) loads the box's text by MainActivity's address rule.
        search.setOnEditorActionListener((v, actionId, event) -> {
            // Unlike SearchAnimated, nothing is written to "searches".
            tab.loadUrl(MainActivity.toAddress(this, search.getText().toString()));
            return true;
        });
        try {
            findViewById(R.id.framell).setBackgroundResource(AppUtils.getThemeBackground(this));
        } catch (Exception ignored) {
        }
        AppUtils.setNightVisibility(findViewById(R.id.night));
    }

    @Override
    protected void onDestroy() {
        // History and cache, including disk files because of the true flag, are cleared before
        // destroy, since a destroyed WebView must not be used again. Cookies are enabled again
        // last.
        tab.clearHistory();
        tab.clearCache(true);
        tab.destroy();
        CookieManager.getInstance().setAcceptCookie(true);
        super.onDestroy();
    }
}
