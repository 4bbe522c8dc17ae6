/*
 * Hosts the browser tabs. Each BrowserTab in the process-wide TabList is attached to this screen's
 * container, so the tabs outlive any single MainActivity. onCreate takes over the tabs that
 * already exist, reopens the saved tabs once per process, then opens a new tab from
 * "tosearchfrontpage" or shows the index given in "openTab". While the screen is resumed, tab
 * changes made in dialogs arrive as local broadcasts and go through refreshTabs, which destroys
 * the views of closed tabs and returns to FrontHome when none are left. Every new tab saves
 * TabList when a page finishes loading.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;
import acr.browser.proxybrowser_overtakeapps.adapters.BookmarkDialog;
import acr.browser.proxybrowser_overtakeapps.adapters.BrowserTab;
import acr.browser.proxybrowser_overtakeapps.adapters.FullscreenChromeClient;
import acr.browser.proxybrowser_overtakeapps.adapters.TabList;
import acr.browser.proxybrowser_overtakeapps.adapters.TabManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.paperdb.Paper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows one of the open tabs. Every tab of TabList sits in the container; the shown one is
 * VISIBLE, the others GONE.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set by FullscreenChromeClient.onShowFileChooser, handed the picked files in onActivityResult.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * False until the first MainActivity of this process has reopened the saved tabs.
     */
    private static boolean tabsRestored;
    /**
     * One bar shared by every tab's chrome client; attach hands it to each client.
     */
    private ProgressBar progressBar;
    private ViewGroup container;
    /**
     * Set only by show; bookmark and onBackPressed expect a tab to have been shown before they
     * run.
     */
    private BrowserTab shownTab;

    /**
     * "opentabatpos" shows the tab at "pos"; both it and "refreshtabscount" then drop closed tabs.
     */
    private BroadcastReceiver tabsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("opentabatpos".equals(intent.getAction())) {
                // "pos" must be an index into TabList; a missing extra counts as 0.
                show(TabList.getTabs().get(intent.getIntExtra("pos", 0)));
            }
            // Runs for both actions, so showing a tab is also followed by pruning closed tabs and
            // updating the count.
            refreshTabs();
        }
    };

    /**
     * Text with "://" is an address, one word with a dot gets https://, anything else is searched
     * with the engine in preference "searchengine".
     */
    static String toAddress(Context c, String text) {
        text = text.trim();
        if (text.contains("://")) {
            return text;
        } else if (!text.contains(" ") && text.contains(".")) {
            return "https://" + text;
        }
        String engine = AppUtils.getPreference(c, "searchengine");
        if (engine == null) {
            // Used when no engine has been chosen.
            engine = "https://www.google.com/search?q=";
        }
        try {
            // URLEncoder turns spaces into + and escapes reserved characters, so the text stays a
            // single query value.
            return engine + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so in practice this branch is
            // not reached.
            return engine + text;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void bookmark(View view) {
        // Passes the shown tab's current address to the add dialog.
        new BookmarkDialog().showAddBookmarkDialog(this, shownTab.getUrl());
    }

    /**
     * Back leaves full screen first, then goes back in the tab, then returns to the front page.
     */
    @Override
    public void onBackPressed() {
        // The tag is the FullscreenChromeClient set in attach; when it reports that it left full
        // screen, back does nothing more.
        if (((FullscreenChromeClient) shownTab.getTag()).exitFullscreen()) {
            return;
        }
        if (shownTab.canGoBack()) {
            shownTab.goBack();
        } else {
            goHome();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked file, or null when the chooser was cancelled.
        ValueCallback<Uri[]> callback = filePathCallback;
        // The field is cleared before the callback runs, so the same callback is answered only
        // once and a later chooser starts clean.
        filePathCallback = null;
        if (callback != null) {
            // Only an OK result that carries a data Uri yields a one-element array; a cancelled
            // chooser or missing data hands back null.
            callback.onReceiveValue(resultCode == RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
        }
    }

    /**
     * Takes over the tabs already open, reopens the saved ones in a new process, then opens or
     * shows the tab the intent asks for.
     */
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.mainactivity);
        progressBar = findViewById(R.id.progress);
        container = findViewById(R.id.container);

        // attach moves each tab out of the previous screen's container and into this one.
        for (BrowserTab tab : TabList.getTabs()) {
            attach(tab);
        }
        // The flag is static, so restoring happens once per process even though every MainActivity
        // goes through onCreate.
        if (!tabsRestored) {
            tabsRestored = true;
            // The whole saved list is read before the loop starts; newTab saves again on each
            // pass, which overwrites the key but not this copy. Each entry must carry a "url".
            List<HashMap<String,String>> saved = Paper.book().read("tabs", new ArrayList<>());
            for (HashMap<String,String> entry : saved) {
                newTab(entry.get("url"));
            }
        }
        // With neither extra, no tab is shown here, and refreshTabs in onResume then shows the
        // last tab.
        String search = getIntent().getStringExtra("tosearchfrontpage");
        if (search != null) {
            show(newTab(toAddress(this, search)));
        } else if (getIntent().hasExtra("openTab")) {
            show(TabList.getTabs().get(getIntent().getIntExtra("openTab", 0)));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered only while resumed, so just the front screen reacts to tab broadcasts;
        // onResume registers it again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tabsReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            findViewById(R.id.framell).setBackgroundResource(AppUtils.getThemeBackground(this));
        } catch (Exception ignored) {
        }
        AppUtils.setNightVisibility(findViewById(R.id.night));
        IntentFilter filter = new IntentFilter("opentabatpos");
        filter.addAction("refreshtabscount");
        LocalBroadcastManager.getInstance(this).registerReceiver(tabsReceiver, filter);
        // Catches up with tabs that were closed while this screen was paused.
        refreshTabs();
    }

    public void tabs(View view) {
        new TabManager().show(this);
    }

    /**
     * Moves the tab into this screen's container, with a chrome client on this screen's progress
     * bar (kept as the tab's tag for back) and the image setting of preference "noimages".
     */
    private void attach(BrowserTab tab) {
        // A view can have only one parent, and addView throws if the tab is still inside an
        // earlier container.
        if (tab.getParent() != null) {
            ((ViewGroup) tab.getParent()).removeView(tab);
        }
        container.addView(tab);
        // A fresh client on each attach ties the tab to this screen's progress bar and activity,
        // replacing the client from the previous screen.
        FullscreenChromeClient client = new FullscreenChromeClient(progressBar, tab, this);
        tab.setWebChromeClient(client);
        tab.setTag(client);
        // Any value other than "yes", including unset, loads images. It is read again on every
        // attach, so a change made by ImageBlocker reaches a tab when a screen takes it over.
        tab.getSettings().setLoadsImagesAutomatically(!"yes".equals(AppUtils.getPreference(this, "noimages")));
    }

    private void goHome() {
        // CLEAR_TOP together with SINGLE_TOP returns to the FrontHome already on the back stack
        // instead of stacking a new one; this screen then finishes.
        startActivity(new Intent(this, FrontHome.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private BrowserTab newTab(String url) {
        // The tab is attached hidden, loaded, added last to TabList and saved. Showing it is left
        // to the caller, so restored tabs stay hidden.
        BrowserTab tab = new BrowserTab(this);
        // A WebViewClient keeps links in the tab; each loaded page updates the saved tabs.
        tab.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Saving after each page records the tab's current url and title.
                TabList.save();
            }
        });
        tab.getSettings().setJavaScriptEnabled(true);
        tab.setVisibility(View.GONE);
        attach(tab);
        tab.loadUrl(url);
        TabList.getTabs().add(tab);
        TabList.save();
        // Screens listening for "tabschanged" learn that the list has grown.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("tabschanged"));
        return tab;
    }

    /**
     * Drops the views of closed tabs and shows another tab when the shown one was closed. With no
     * tab left the empty list is saved and the front page comes back.
     */
    private void refreshTabs() {
        // Walks backwards so that removing a child does not shift the indices still to be visited:
        // with 3 children where child 1 is closed, removing it at i=1 leaves i=0 untouched.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (!TabList.getTabs().contains(container.getChildAt(i))) {
                ((WebView) container.getChildAt(i)).destroy();
                container.removeViewAt(i);
            }
        }
        if (TabList.getTabs().isEmpty()) {
            // Writing the empty list means a new process reopens nothing.
            TabList.save();
            goHome();
            return;
        }
        if (!TabList.getTabs().contains(shownTab)) {
            // The newest tab, the last one in the list, takes over.
            show(TabList.getTabs().get(TabList.getTabs().size() - 1));
        }
        ((TextView) findViewById(R.id.tabcount)).setText(String.valueOf(TabList.getTabs().size()));
    }

    private void show(BrowserTab tab) {
        shownTab = tab;
        // Every child is set, so passing a tab that is not in the container leaves all of them
        // GONE.
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setVisibility(container.getChildAt(i) == tab ? View.VISIBLE : View.GONE);
        }
    }
}
