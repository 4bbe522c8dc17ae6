/*
 * Drives the front page under Robolectric and checks where it leads: its tiles, search field, tab
 * counter, back handling, rating and update dialogs, night overlay, and image and engine toggles
 * must each reach the right screen or setting. Static state in AppUtils and TabList is wiped
 * before and after each test by clean, which ProxyTest reuses. The helpers find and text locate
 * views by predicate or by exact label, so tests need no view ids. Screens opened from the page
 * are read one at a time from the shadow's queue through next, so each click must be followed by
 * exactly one read, in order.
 */
package acr.browser.proxybrowser_overtakeapps;

import static acr.browser.proxybrowser_overtakeapps.StartAndConsentTest.idle;
import static acr.browser.proxybrowser_overtakeapps.StartAndConsentTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import acr.browser.proxybrowser_overtakeapps.activity.*;
import acr.browser.proxybrowser_overtakeapps.adapters.*;
import android.app.*;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.*;
import android.widget.*;
import com.facebook.ads.NativeAd;
import java.util.function.Predicate;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FrontHomeTest {

    /** FrontHome fetches proxies: point that at a closed port; drop any proxy set. */
    @Before
    @After
    public void reset() {
        clean();
    }

    /**
     * Shared with ProxyTest; statics outlive a single test, so every value the front page reads or
     * writes is reset here or it would leak into the next test.
     */
    static void clean() {
        // Port 1 on loopback has no listener here, so any proxy-list fetch the page starts fails
        // instead of going out to the network.
        System.setProperty("proxylist.api", "http://127.0.0.1:1");
        for (String s : new String[]{"http", "https"}) {
            // Removes any proxy the app set through these JVM-wide properties, so later URL
            // requests in the process go direct.
            System.clearProperty(s + ".proxyHost");
            System.clearProperty(s + ".proxyPort");
        }
        AppUtils.proxyEntries.clear();
        AppUtils.updateAvailable = false;
        AppUtils.nightMode = false;
        TabList.getTabs().clear();
    }

    /**
     * Depth-first, pre-order search that returns the first matching view or null. The loop stops
     * before descending when v itself matches, so a matching parent wins over its children, and a
     * non-group falls straight to the final test. Example: a matching TextView inside a
     * non-matching layout is returned from the recursive call.
     */
    static View find(View v, Predicate<View> p) {
        for (int i = 0; !p.test(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) {
                return f;
            }
        }
        return p.test(v) ? v : null;
    }

    static View text(Activity a, String s) {
        return text(a.getWindow().getDecorView(), s);
    }

    static View text(View root, String s) {
        // Matches the whole text exactly, so a label with extra spaces or other case is not found;
        // the null then makes the caller's performClick throw.
        return find(root, v -> v instanceof TextView && s.equals(((TextView) v).getText().toString()));
    }

    /** Gives the rate dialog that many stars; returns the screen it opened, if any. */
    private static Intent rate(FrontHome a, int stars) {
        // Takes the most recent dialog, so this must run while the rating prompt is the latest one
        // shown.
        Dialog d = ShadowDialog.getLatestDialog();
        ((RatingBar) find(d.getWindow().getDecorView(), v -> v instanceof RatingBar)).setRating(stars);
        // Reads only one started screen; a rating that starts nothing yields null, as the test
        // expects for two stars.
        return shadowOf(a).getNextStartedActivity();
    }

    private static int tabsIcon(FrontHome a) {
        // Compares resource ids rather than pixels, using the resource the counter's drawable was
        // created from.
        return shadowOf(((ImageView) a.findViewById(R.id.tabs)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void frontPageOpensSitesAndScreensCountsTabsAndQuits() {
        FrontHome a = Robolectric.buildActivity(FrontHome.class).setup().get();
        // Label and target pairs: a String target is the URL the page must pass to MainActivity in
        // the tosearchfrontpage extra, and a Class target is the screen that must open.
        Object[] opens = {"CNN", "https://edition.cnn.com/", "YouTube", "https://www.youtube.com/",
                "Facebook", "https://m.facebook.com/home.php", "Instagram", "https://www.instagram.com/",
                "9GAG", "https://9gag.com/", "DuckDuckGo", "https://www.duckduckgo.com/",
                "Dailymotion", "https://www.dailymotion.com/us",
                "Freebitco", "https://freebitco.in/?op=signup_page&r=REFERRAL_ID",
                "Bookmarks", BookmarksActviity.class, "History", HistoryActivity.class,
                "Settings", SettingsActivity.class, "Private", PrivateWindow.class};
        for (int i = 0; i < opens.length; i += 2) {
            text(a, (String) opens[i]).performClick();
            if (opens[i + 1] instanceof Class) {
                next((Class<?>) opens[i + 1], a);
            } else {
                assertEquals(opens[i + 1], next(MainActivity.class, a).getStringExtra("tosearchfrontpage"));
            }
        }
        // Focusing the search box, not clicking it, is what opens the animated search screen.
        a.findViewById(R.id.search).requestFocus();
        next(SearchAnimated.class, a);

        // Before any tab is added the counter shows the one-tab icon.
        assertEquals(R.drawable.ic_number_one_in_a_circle, tabsIcon(a));
        for (int i = 0; i < 9; i++) {
            TabList.getTabs().add(new BrowserTab(a));
        }
        // The icon follows the local tabschanged broadcast; idle lets the looper run the page's
        // pending work before the check.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("tabschanged"));
        idle(1500);
        assertEquals(R.drawable.ic_number_nine_in_a_circle, tabsIcon(a));

        // A second back press quits only within 2 s of the first.
        a.onBackPressed();
        assertEquals(a.getString(R.string.press_to_quit), ShadowToast.getTextOfLatestToast());
        // Advancing 2 s lets the first press expire, so the next press only warns again and the
        // third, right after it, quits.
        idle(2000);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void startAsksForARatingOrAnUpdateAndUnfilledAdsRetry() {
        AppUtils.adsAllowed = true;
        // Keeps the controller so the same activity can later be paused, stopped and restarted.
        var c = Robolectric.buildActivity(FrontHome.class).setup();
        assertNull(rate(c.get(), 2));
        assertNotNull(org.robolectric.util.ReflectionHelpers.getField(c.get(), "appnextVideo"));
        NativeAd top = FrontHome.fbAdTop;
        // Enough looper time for the page's retry of an unfilled ad to run and replace the static
        // top ad.
        idle(34000);
        assertNotSame(top, FrontHome.fbAdTop);
        // After a restart nothing starts on its own; only answering the rating dialog with three
        // stars opens this package's store page.
        c.pause().stop().restart();
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        assertEquals("market://details?id=acr.browser.proxybrowser_overtakeapps", rate(c.get(), 3).getDataString());

        // With an update flagged the page shows the update dialog; its negative button closes the
        // page.
        AppUtils.updateAvailable = true;
        FrontHome a = Robolectric.buildActivity(FrontHome.class).setup().get();
        android.support.v7.app.AlertDialog update = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(text(update.getWindow().getDecorView(), "Important Update Available"));
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(a.isFinishing());

        // Starting the transparent native-ad screen finishes it at once and turns adsAllowed off,
        // a static that clean does not reset.
        assertTrue(Robolectric.buildActivity(NativeAdTransparentActivity.class).setup().get().isFinishing());
        assertFalse(AppUtils.adsAllowed);
    }

    @Test
    public void nightShowsThenHidesTheOverlay() {
        FrontHome a = Robolectric.buildActivity(FrontHome.class).setup().get();
        // Each press toggles the overlay; 1.5 s of looper time lets the show or hide finish before
        // visibility is read.
        text(a, "Night").performClick();
        idle(1500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.night).getVisibility());
        text(a, "Night").performClick();
        idle(1500);
        assertEquals(View.GONE, a.findViewById(R.id.night).getVisibility());
    }

    @Test
    public void noImagesAndTheEngineReachTheBrowserTab() {
        FrontHome a = Robolectric.buildActivity(FrontHome.class).setup().get();
        // Both choices are stored when made, and MainActivity must apply them when it builds its
        // first tab.
        text(a, "No images").performClick();
        assertEquals("Images blocked", ShadowToast.getTextOfLatestToast());
        text(a, "Engine").performClick();
        // The engine dialog's second item picks the engine whose query URL is checked below.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);

        // A search term from the front page is turned into a query for the chosen engine, with the
        // space encoded as a plus sign.
        Robolectric.buildActivity(MainActivity.class, new Intent(a, MainActivity.class)
                .putExtra("tosearchfrontpage", "proxy browser")).setup();
        // clean emptied TabList, so the tab MainActivity created is at index 0.
        BrowserTab tab = TabList.getTabs().get(0);
        assertEquals("https://duckduckgo.com/?q=proxy+browser", shadowOf(tab).getLastLoadedUrl());
        assertFalse(tab.getSettings().getLoadsImagesAutomatically());

        // A second press switches image blocking off and stores no.
        text(a, "No images").performClick();
        assertEquals("no", AppUtils.getPreference(a, "noimages"));
    }
}
