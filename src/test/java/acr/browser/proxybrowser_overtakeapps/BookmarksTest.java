/*
 * Robolectric test of the bookmark path. MainActivity opens a tab on a url, and the bookmark
 * dialog refuses an empty name and stores nothing. With a name the bookmark is saved,
 * BookmarksActviity lists it, and tapping the row reopens the url in MainActivity. Each run starts
 * with no stored bookmarks and no tabs.
 */
package acr.browser.proxybrowser_overtakeapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import acr.browser.proxybrowser_overtakeapps.activity.BookmarksActviity;
import acr.browser.proxybrowser_overtakeapps.activity.MainActivity;
import acr.browser.proxybrowser_overtakeapps.adapters.TabList;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    private static final String URL = "https://www.example.com/news";

    @Before
    public void reset() {
        Paper.book().delete("bookmarks");
        // TabList is static, so tabs left over from another test would carry into this one.
        TabList.getTabs().clear();
    }

    @Test
    public void bookmarkSavedFromTabIsListedAndOpens() {
        Intent open = new Intent().putExtra("tosearchfrontpage", URL);
        // The url contains "://", so toAddress keeps it unchanged.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();

        main.findViewById(R.id.bookmark).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.save).performClick();
        assertEquals("Cannot save empty name", ((TextView) d.findViewById(R.id.hint)).getText().toString());
        // A refused save must leave the key absent, not hold an empty list.
        assertNull(Paper.book().read("bookmarks"));

        ((EditText) d.findViewById(R.id.name)).setText("news");
        d.findViewById(R.id.save).performClick();

        BookmarksActviity b = Robolectric.buildActivity(BookmarksActviity.class).setup().get();
        View row = ((RecyclerView) b.findViewById(R.id.rv)).getChildAt(0);
        assertEquals("news", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("example.com", ((TextView) row.findViewById(R.id.link)).getText().toString());
        row.performClick();
        Intent i = shadowOf(b).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // The row hands the saved url back through the same extra that the search box uses.
        assertEquals(URL, i.getStringExtra("tosearchfrontpage"));
    }
}
