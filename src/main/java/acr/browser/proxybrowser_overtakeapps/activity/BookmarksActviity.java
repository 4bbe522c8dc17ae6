/*
 * Lists saved bookmark names in a RecyclerView that reuses the history layout, newest first. If
 * none are stored, it shows an empty-state view instead. The names come from the Paper "bookmarks"
 * list, which BookmarkDialog appends to in save order. The background follows the chosen theme on
 * every resume, and the screen finishes itself once it is stopped.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;
import acr.browser.proxybrowser_overtakeapps.adapters.SuggestionAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookmarksActviity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.historyactivity);
        // The shared history layout has a delete control, and this screen keeps it hidden.
        findViewById(R.id.delete).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("Bookmarks");
        RecyclerView rv = findViewById(R.id.rv);
        // Paper returns the supplied empty list when the key was never written, so a fresh install
        // takes the empty-state branch.
        List<String> bookmarks = Paper.book().read("bookmarks",new ArrayList<>());
        if (bookmarks.isEmpty()) {
            findViewById(R.id.rv).setVisibility(View.GONE);
            findViewById(R.id.nothingfound).setVisibility(View.VISIBLE);
        } else {
            // Reverses the list read from Paper before the adapter gets it. For example, names
            // saved as [a, b, c] are shown as [c, b, a].
            Collections.reverse(bookmarks);
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(new SuggestionAdapter(this, bookmarks));
        }

        AppUtils.setNightVisibility(findViewById(R.id.night));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any exception, from the theme lookup or a missing view, is swallowed, and the
            // layout's own background stays.
            findViewById(R.id.framell).setBackgroundResource(AppUtils.getThemeBackground(this));
        } catch (Exception ignored){}
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop keeps this screen out of the back stack, so each visit reads the
        // bookmarks afresh.
        finish();
    }
}
