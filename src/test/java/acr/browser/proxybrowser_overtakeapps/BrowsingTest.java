/*
 * Robolectric tests that drive FrontHome, MainActivity and PrivateWindow together. They check
 * loaded urls, which tab is visible, the stored "tabs" and "searches" lists, cookies, full screen,
 * back and the file chooser. Each test starts with an empty static TabList, no stored tabs and a
 * fresh FrontHome. The helpers reach screens the way the app does: follow calls a FrontHome click
 * handler by name and builds the activity it started, open passes text as "tosearchfrontpage", and
 * shown finds the visible tab.
 */
package acr.browser.proxybrowser_overtakeapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import acr.browser.proxybrowser_overtakeapps.activity.FrontHome;
import acr.browser.proxybrowser_overtakeapps.activity.MainActivity;
import acr.browser.proxybrowser_overtakeapps.activity.PrivateWindow;
import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;
import acr.browser.proxybrowser_overtakeapps.adapters.BrowserTab;
import acr.browser.proxybrowser_overtakeapps.adapters.TabList;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    ActivityController<FrontHome> home;
    /**
     * This is the same static list object MainActivity uses, so clearing it in reset empties the
     * app's tabs.
     */
    List<BrowserTab> tabs = TabList.getTabs();

    @Before
    public void reset() {
        tabs.clear();
        Paper.book().delete("tabs");
        home = Robolectric.buildActivity(FrontHome.class).setup();
    }

    /** Runs a FrontHome handler and starts the screen it asked for. */
    <T extends Activity> ActivityController<T> follow(Class<T> c, String handler) throws Exception {
        FrontHome front = home.get();
        // Handlers are looked up by reflection from their name and called with a null view.
        front.getClass().getMethod(handler, View.class).invoke(front, (View) null);
        // Builds the started screen through its full setup, so its onCreate and onResume run.
        return Robolectric.buildActivity(c, shadowOf(front).getNextStartedActivity()).setup();
    }

    MainActivity open(String text) {
        Intent i = new Intent(home.get(), MainActivity.class).putExtra("tosearchfrontpage", text);
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    BrowserTab shown() {
        for (BrowserTab tab : tabs) {
            if (tab.isActiveTab()) return tab;
        }
        // Null when no tab is visible, for example before any MainActivity has shown one.
        return null;
    }

    static String loaded(WebView tab) {
        // Robolectric records the last url passed to loadUrl; nothing is fetched.
        return shadowOf(tab).getLastLoadedUrl();
    }

    /** The row at pos of the tabs dialog just opened. */
    static View row(int pos) {
        // Idling the main looper lets the RecyclerView lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().<RecyclerView>findViewById(R.id.rv).getChildAt(pos);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAddressesAndSearches() throws Exception {
        follow(MainActivity.class, "cnn");
        assertEquals("https://edition.cnn.com/", loaded(shown()));
        open("proxy browser");
        // Text with a space is searched: with no engine set the Google prefix is used, and the
        // space is encoded as +.
        assertEquals("https://www.google.com/search?q=proxy+browser", loaded(shown()));
        AppUtils.setPreference(home.get(), "searchengine", "https://duckduckgo.com/?q=");
        // The stored prefix is used as it is, with the encoded words appended.
        open("proxy browser");
        assertEquals("https://duckduckgo.com/?q=proxy+browser", loaded(shown()));
        open("example.org");
        assertEquals("https://example.org", loaded(shown()));
    }

    @Test
    public void tabsOpenShowAndClose() throws Exception {
        follow(MainActivity.class, "cnn");
        follow(MainActivity.class, "yt");
        home.pause().resume();
        ImageView icon = home.get().findViewById(R.id.tabs);
        assertEquals(R.drawable.ic_number_two_in_a_circle, shadowOf(icon.getDrawable()).getCreatedFromResId());

        home.get().tabs(icon);
        assertEquals("https://edition.cnn.com/", text(row(0), R.id.link));
        assertEquals("https://www.youtube.com/", text(row(1), R.id.link));
        assertEquals("https://www.youtube.com/", text(row(1), R.id.title));
        // Tapping a row on the front page starts MainActivity, which the next line builds so that
        // it shows that tab.
        row(0).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        assertSame(tabs.get(0), shown());
        TextView count = main.findViewById(R.id.tabcount);
        assertEquals("2", count.getText().toString());

        // Inside MainActivity a row shows its tab; cancel closes one, then the last.
        count.performClick();
        row(1).performClick();
        // The tap sends a local broadcast; idling the looper delivers it to MainActivity's
        // receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(tabs.get(1), shown());
        count.performClick();
        // Cancelling the second row closes the shown tab, so refreshTabs destroys its view and
        // shows the one that remains.
        row(1).findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.size());
        assertEquals(1, main.<ViewGroup>findViewById(R.id.container).getChildCount());
        assertSame(tabs.get(0), shown());
        assertEquals("1", count.getText().toString());
        // Closing the last tab makes refreshTabs save an empty list and go home, and the dialog
        // closes.
        row(0).findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.isFinishing());
        assertEquals(FrontHome.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // An empty list is stored, not a missing key.
        assertEquals(new ArrayList<>(), Paper.book().read("tabs"));

        // Closing the only tab from the front page's dialog saves the empty list too.
        follow(MainActivity.class, "cnn");
        home.get().tabs(icon);
        row(0).findViewById(R.id.cancel).performClick();
        assertEquals(new ArrayList<>(), Paper.book().read("tabs"));
    }

    @Test
    public void fullscreenProgressAndBack() {
        MainActivity main = open("example.org");
        BrowserTab tab = shown();
        WebChromeClient client = shadowOf(tab).getWebChromeClient();
        View bar = main.findViewById(R.id.progress);
        // At 45 the bar shows; at 80 it is INVISIBLE, which keeps its layout space.
        client.onProgressChanged(tab, 45);
        assertEquals(View.VISIBLE, bar.getVisibility());
        client.onProgressChanged(tab, 80);
        assertEquals(View.INVISIBLE, bar.getVisibility());

        View video = new View(main);
        boolean[] hidden = {false};
        // Entering full screen hides the bar's parent and places the video in that parent's own
        // parent.
        client.onShowCustomView(video, () -> hidden[0] = true);
        View toolbar = (View) bar.getParent();
        assertEquals(View.GONE, toolbar.getVisibility());
        assertSame(toolbar.getParent(), video.getParent());
        // Back first leaves full screen: the hide callback runs, the video is removed and the
        // toolbar comes back.
        main.onBackPressed();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // Then back goes back in the tab, and at its first page returns to the front page.
        shadowOf(tab).setCanGoBack(true);
        // setCanGoBack decides what canGoBack reports, so this back press goes back within the
        // tab.
        main.onBackPressed();
        assertEquals(1, shadowOf(tab).getGoBackInvocations());
        assertFalse(main.isFinishing());
        shadowOf(tab).setCanGoBack(false);
        main.onBackPressed();
        // goHome finishes MainActivity after starting FrontHome.
        assertTrue(main.isFinishing());
        assertEquals(FrontHome.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fileChooserHandsBackTheFile() {
        MainActivity main = open("example.org");
        List<Uri[]> got = new ArrayList<>();
        // FileChooserParams is abstract, so the test supplies a local subclass.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return null; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        };
        Uri file = Uri.parse("content://files/photo.jpg");
        // Returning true means the client took the callback; it waits in
        // MainActivity.filePathCallback until onActivityResult.
        assertTrue(shadowOf(shown()).getWebChromeClient().onShowFileChooser(shown(), got::add, params));
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, got.get(0));

        shadowOf(shown()).getWebChromeClient().onShowFileChooser(shown(), got::add, params);
        // A cancelled result still answers the callback, with null, so every chooser gets exactly
        // one reply.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(2, got.size());
        assertNull(got.get(1));
    }

    @Test
    public void privateWindowKeepsNothing() throws Exception {
        // Seeds an old search to show that the private window adds nothing to the list.
        Paper.book().write("searches", new ArrayList<>(List.of("old")));
        // A normal tab exists first, so the count check below shows the private tab stays out of
        // TabList.
        open("example.org");
        ActivityController<PrivateWindow> pw = follow(PrivateWindow.class, "privatetab");
        EditText search = pw.get().findViewById(R.id.search);
        search.setText("proxy browser");
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        BrowserTab tab = (BrowserTab) pw.get().<ViewGroup>findViewById(R.id.container).getChildAt(0);
        assertEquals("https://www.google.com/search?q=proxy+browser", loaded(tab));
        assertFalse(CookieManager.getInstance().acceptCookie());
        assertEquals(List.of("old"), Paper.book().read("searches"));
        assertEquals(1, tabs.size());

        // Driving the lifecycle through to destroy runs onDestroy's clearing and the cookie reset.
        pw.pause().stop().destroy();
        assertTrue(shadowOf(tab).wasClearHistoryCalled());
        assertTrue(shadowOf(tab).wasClearCacheCalled());
        assertTrue(CookieManager.getInstance().acceptCookie());
    }

    @Test
    public void newProcessReopensSavedTabs() {
        List<HashMap<String,String>> saved = new ArrayList<>();
        for (String url : new String[]{"https://a.example/", "https://b.example/"}) {
            saved.add(new HashMap<>(Map.of("title", "t", "url", url)));
        }
        Paper.book().write("tabs", saved);
        // The flag is static and earlier activities in this JVM have already set it, so it is
        // reset to make this MainActivity restore.
        ReflectionHelpers.setStaticField(MainActivity.class, "tabsRestored", false);
        open("example.org");
        // The two restored tabs come first, then the tab for the search text, which is the one
        // shown; the restored tabs stay hidden.
        assertEquals(3, tabs.size());
        assertEquals("https://a.example/", loaded(tabs.get(0)));
        assertEquals("https://b.example/", loaded(tabs.get(1)));
        assertSame(tabs.get(2), shown());
        // Every newTab saves, so the stored list ends up holding all three tabs.
        assertEquals(3, Paper.book().<List<?>>read("tabs").size());
    }
}
