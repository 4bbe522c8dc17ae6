/*
 * Tests the app's start: the launch counter kept by Global, the consent screen, the
 * NoUiPermissionChecker routing to the front page or the lock check, and creating, confirming,
 * clearing and switching off the pattern lock. Its static helpers are shared with the other test
 * classes. start builds and runs an activity through setup, next takes the next started intent and
 * checks its target, draw fakes a touch gesture over the pattern view, and idle advances the main
 * looper's clock so delayed work runs. The Paper book is destroyed before each test.
 */
package acr.browser.proxybrowser_overtakeapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import acr.browser.proxybrowser_overtakeapps.activity.*;
import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;
import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import io.paperdb.Paper;
import java.time.Duration;
import java.util.Collections;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class StartAndConsentTest {
    /**
     * Robolectric has already run the application's onCreate once when a test begins, which is why
     * the count starts at 1.
     */
    Global app = (Global) RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        Paper.book().destroy();
    }

    static Intent next(Class<?> c, Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // If nothing was started, i is null and this line throws a NullPointerException rather
        // than failing an assertion.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private void press(int button) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    @Test
    public void launchesAreCounted() {
        assertEquals(1, AppUtils.getAppStartCount(app));
        // Each further onCreate counts one more launch.
        app.onCreate();
        assertEquals(2, AppUtils.getAppStartCount(app));
    }

    @Test
    public void acceptingTheTermsGoesOn() {
        Activity a = start(ConsentActivity.class, null);
        a.findViewById(R.id.accept).performClick();
        // Accept asks again in a dialog; only its positive button stores yes and moves on.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("yes", AppUtils.getPreference(a, "accepted"));
        next(NoUiPermissionChecker.class, a);
    }

    @Test
    public void declineStoresNothingContinueAndAcceptedSkip() {
        Activity a = start(ConsentActivity.class, null);
        a.findViewById(R.id.accept).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("You can close and uninstall the app", ShadowToast.getTextOfLatestToast());
        assertNull(AppUtils.getPreference(a, "accepted"));
        assertNull(shadowOf(a).getNextStartedActivity());

        // Continue accepts directly, without the dialog.
        a.findViewById(R.id.continuee).performClick();
        assertEquals("yes", AppUtils.getPreference(a, "accepted"));
        next(NoUiPermissionChecker.class, a);

        // Once accepted, the consent screen shows no accept button, goes straight on and finishes.
        a = start(ConsentActivity.class, null);
        assertNull(a.findViewById(R.id.accept));
        next(NoUiPermissionChecker.class, a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void routingFollowsTheLock() {
        Activity a = start(NoUiPermissionChecker.class, null);
        next(FrontHome.class, a);
        assertTrue(a.isFinishing());
        // the flag alone, with no stored pattern, must not lock
        AppUtils.setPreference(app, "patternset", "yes");
        next(FrontHome.class, start(NoUiPermissionChecker.class, null));
        // A stored pattern together with the flag sends the start to the lock check, marked by the
        // fromwelcomeclass extra.
        Paper.book().write("patternbookname", Collections.singletonList("0125"));
        a = start(NoUiPermissionChecker.class, null);
        assertNotNull(next(ConfirmAppLockFirst.class, a).getStringExtra("fromwelcomeclass"));
    }

    /** Draws through the dots (row * 3 + column) with touch events; returns the hint. */
    static String draw(Activity a, int... dots) {
        View v = a.findViewById(R.id.pattern_lock_view);
        // Sends dots.length + 1 events: a down on the first dot, a move over each later dot, and
        // an up repeated on the last. Each dot maps to the centre of its cell in a 3 by 3 grid:
        // for dot 5 (row 1, column 2), x is width * 5/6 and y is height * 3/6. A single dot gives
        // just a down and an up on it.
        for (int i = 0; i <= dots.length; i++) {
            int d = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, action,
                    v.getWidth() * (d % 3 * 2 + 1) / 6f, v.getHeight() * (d / 3 * 2 + 1) / 6f, 0));
        }
        return ((TextView) a.findViewById(R.id.hint)).getText().toString();
    }

    static void idle(int ms) {
        // Runs, in order, every task that falls due on the paused main looper within the next ms;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void savedPatternUnlocksTheStart() {
        Activity s = start(SettingsActivity.class, null);
        s.findViewById(R.id.applock).performClick();
        Activity c = start(CreateNewPatternLock.class, next(CreateNewPatternLock.class, s));
        // Dots 0, 1, 2, 5 run along the top row and down the right edge; they must be stored as
        // the string 0125 in a one-item list.
        draw(c, 0, 1, 2, 5);
        c.findViewById(R.id.button).performClick();
        assertEquals(Collections.singletonList("0125"), Paper.book().read("patternbookname"));
        assertEquals("yes", AppUtils.getPreference(c, "patternset"));

        Activity a = start(NoUiPermissionChecker.class, null);
        Activity lock = start(ConfirmAppLockFirst.class, next(ConfirmAppLockFirst.class, a));
        // The hint reads Verified at once, but the move to the front page comes after a delay,
        // which idle(1500) covers.
        assertEquals("Verified", draw(lock, 0, 1, 2, 5));
        idle(1500);
        next(FrontHome.class, lock);
    }

    @Test
    public void wrongPatternSettingsRouteClearAndSwitchOff() {
        Paper.book().write("patternbookname", Collections.singletonList("0125"));
        AppUtils.setPreference(app, "patternset", "yes");
        Activity s = start(SettingsActivity.class, null);
        s.findViewById(R.id.applock).performClick();
        Intent i = next(ConfirmAppLockFirst.class, s);
        // Started from settings, the lock check has no fromwelcomeclass extra, and on success it
        // opens pattern creation instead of the front page.
        assertNull(i.getStringExtra("fromwelcomeclass"));
        Activity lock = start(ConfirmAppLockFirst.class, i);
        // Three dots that differ from the stored pattern give the wrong-pattern hint and start
        // nothing.
        assertEquals("Wrong pattern", draw(lock, 0, 1, 2));
        assertNull(shadowOf(lock).getNextStartedActivity());
        draw(lock, 0, 1, 2, 5);
        idle(1500);
        next(CreateNewPatternLock.class, lock);

        Activity c = start(CreateNewPatternLock.class, null);
        View save = c.findViewById(R.id.button), clear = c.findViewById(R.id.clear);
        // Drawing 4 then 8 shows the save button; clear hides both save and clear again.
        draw(c, 4, 8);
        assertEquals(View.VISIBLE, save.getVisibility());
        clear.performClick();
        assertEquals(View.INVISIBLE, save.getVisibility());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        ((Switch) c.findViewById(R.id.switchapplock)).setChecked(false);
        assertEquals("no", AppUtils.getPreference(c, "patternset"));
        idle(600);
        assertTrue(c.isFinishing());
        next(FrontHome.class, start(NoUiPermissionChecker.class, null));
    }
}
