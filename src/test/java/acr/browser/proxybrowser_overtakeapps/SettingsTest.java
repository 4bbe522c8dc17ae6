/*
 * Checks the settings screen and what its entries open. Each entry starts its own screen, a chosen
 * theme colours both the theme screen and the front page, and consent withdrawal wipes app data
 * except lib and kills the process. The support form builds a mail intent. Before each test the
 * Paper book is destroyed and settings starts fresh; open clicks an entry and returns the started
 * intent, which tests pass to start so the next screen runs as launched.
 */
package acr.browser.proxybrowser_overtakeapps;

import static acr.browser.proxybrowser_overtakeapps.StartAndConsentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import acr.browser.proxybrowser_overtakeapps.activity.*;
import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.widget.EditText;
import io.paperdb.Paper;
import java.io.File;
import java.nio.file.Files;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Fresh settings activity for each test, set by settings().
     */
    Activity s;

    @Before
    public void settings() {
        Paper.book().destroy();
        s = start(SettingsActivity.class, null);
    }

    private Intent open(int id, Class<?> c) {
        s.findViewById(id).performClick();
        return next(c, s);
    }

    private int background(Activity a, int id) {
        // Compares the resource a background was created from, not its pixels.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        open(R.id.theme, ChooseTheme.class);
        open(R.id.applock, CreateNewPatternLock.class);
        open(R.id.withdraw, ConsentWithdraw.class);
        open(R.id.support, CustomerSupport.class);
    }

    @Test
    public void chosenThemeColoursTheFrontPage() {
        // With no theme stored, the front page uses the gradient17 background.
        assertEquals(R.drawable.gradient17, background(start(FrontHome.class, null), R.id.framell));
        Activity t = start(ChooseTheme.class, open(R.id.theme, ChooseTheme.class));
        t.findViewById(R.id.gradient5).performClick();
        // Picking gradient5 stores its number as the string 5 and repaints the theme screen at
        // once; a front page started afterwards reads the same preference.
        assertEquals("5", AppUtils.getPreference(t, "theme"));
        assertEquals(R.drawable.gradient5, background(t, R.id.main));
        assertEquals(R.drawable.gradient5, background(start(FrontHome.class, null), R.id.framell));
    }

    @Test
    public void withdrawDeletesAllButLibAndEnds() throws Exception {
        // One file under the data directory's lib folder and one under files: withdrawal must
        // remove the second and keep the first.
        File lib = new File(s.getCacheDir().getParentFile(), "lib/x.so"), own = new File(s.getFilesDir(), "x");
        lib.getParentFile().mkdirs();
        Files.write(lib.toPath(), new byte[1]);
        Files.write(own.toPath(), new byte[1]);
        // A stored theme and a Paper key show that preferences and the book are cleared too.
        AppUtils.setTheme(s, 5);
        Paper.book().write("bookmarks", "a");
        Activity w = start(ConsentWithdraw.class, open(R.id.withdraw, ConsentWithdraw.class));
        w.findViewById(R.id.withdraw).performClick();
        assertFalse(own.exists());
        assertTrue(lib.exists());
        assertNull(AppUtils.getPreference(w, "theme"));
        assertFalse(Paper.book().contains("bookmarks"));
        // FLAG_ACTIVITY_CLEAR_TASK leaves no earlier screen in the task; once started, the kill
        // screen finishes and kills its own process, which ShadowProcess records.
        Intent k = next(KillThisApp.class, w);
        assertTrue((k.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(start(KillThisApp.class, k).isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Cancel only closes the withdraw screen and starts nothing.
        w = start(ConsentWithdraw.class, null);
        w.findViewById(R.id.cancel).performClick();
        assertTrue(w.isFinishing());
        assertNull(shadowOf(w).getNextStartedActivity());
    }

    @Test
    public void supportMailsTheMessage() {
        Activity c = start(CustomerSupport.class, open(R.id.support, CustomerSupport.class));
        ((EditText) c.findViewById(R.id.name)).setText("Ann");
        // With the message empty the form refuses, shows a toast and starts nothing.
        c.findViewById(R.id.send).performClick();
        assertEquals("Describe all fields properly or else you will not get any reply", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());
        ((EditText) c.findViewById(R.id.msg)).setText("Hello");
        c.findViewById(R.id.send).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT; the name goes into the subject
        // and the message into the body.
        Intent mail = shadowOf(c).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Ann"));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
