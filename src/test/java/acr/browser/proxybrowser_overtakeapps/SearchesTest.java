/*
 * Tests how typed searches are stored in the Paper book under the searches key and replayed.
 * SearchAnimated appends a submitted query to the stored list and opens MainActivity with it.
 * HistoryActivity shows that list newest first, reruns a row and deletes the key, and the search
 * screen's first fixed row opens its site. The key is deleted before each test so lists never
 * carry over; assertOpens reads the next started screen and checks the query it carries.
 */
package acr.browser.proxybrowser_overtakeapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import acr.browser.proxybrowser_overtakeapps.activity.HistoryActivity;
import acr.browser.proxybrowser_overtakeapps.activity.MainActivity;
import acr.browser.proxybrowser_overtakeapps.activity.SearchAnimated;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchesTest {

    @Before
    public void reset() {
        Paper.book().delete("searches");
    }

    private static void assertOpens(android.app.Activity a, String extra) {
        assertEquals(extra, StartAndConsentTest.next(MainActivity.class, a).getStringExtra("tosearchfrontpage"));
    }

    @Test
    public void submittedSearchIsStoredLastAndOpened() {
        // Starting from one stored entry shows that a new query goes at the end, not the front.
        Paper.book().write("searches", new ArrayList<>(Arrays.asList("older")));
        SearchAnimated a = Robolectric.buildActivity(SearchAnimated.class).setup().get();
        EditText search = a.findViewById(R.id.search);
        search.setText("android proxy");
        // Submits through the editor action, as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("older", "android proxy"), Paper.book().read("searches"));
        assertOpens(a, "android proxy");

        // An empty query is neither stored nor opened: the list keeps two entries and nothing
        // starts.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, Paper.book().<List<String>>read("searches").size());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void historyListsNewestFirstRerunsAndDeletes() {
        // Stored oldest first, so the history must show second above first.
        Paper.book().write("searches", new ArrayList<>(Arrays.asList("first", "second")));
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals(2, rv.getChildCount());
        TextView newest = (TextView) rv.getChildAt(0);
        assertEquals("second", newest.getText().toString());
        newest.performClick();
        assertOpens(a, "second");

        // Delete removes the key altogether and swaps the list for the empty message.
        a.findViewById(R.id.delete).performClick();
        assertNull(Paper.book().read("searches"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.nothingfound).getVisibility());
        assertEquals(View.GONE, rv.getVisibility());

        // A fresh screen with no stored key shows the empty message from the start.
        HistoryActivity empty = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nothingfound).getVisibility());
    }

    @Test
    public void fixedSiteRowShowsAndOpensItsSite() {
        SearchAnimated a = Robolectric.buildActivity(SearchAnimated.class).setup().get();
        // With the book empty, row 0 is a fixed site row rather than a stored search; its symbol
        // here is the title's first letter.
        View row = ((RecyclerView) a.findViewById(R.id.rv)).getChildAt(0);
        assertEquals("CNN", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("C", ((TextView) row.findViewById(R.id.symbol)).getText().toString());
        assertEquals("https://edition.cnn.com/", ((TextView) row.findViewById(R.id.link)).getText().toString());
        row.performClick();
        assertOpens(a, "https://edition.cnn.com/");
    }
}
