/*
 * Lists the search words stored under the Paper key "searches" when there are any, and otherwise
 * hides the list and shows the nothing-found view. The delete handler removes that key and
 * switches to the same view. The theme background is applied again on every resume.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;
import acr.browser.proxybrowser_overtakeapps.adapters.SearchHistoryAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.paperdb.Paper;

/**
 * Lists the saved searches, newest first, through SearchHistoryAdapter; delete clears them.
 */
public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so that its inflation interceptors apply to every view
        // this screen inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historyactivity);
        ((TextView) findViewById(R.id.title)).setText("History");
        RecyclerView rv = findViewById(R.id.rv);
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(this);
        // With no items the list gets neither a layout manager nor an adapter, and it is simply
        // hidden.
        if (adapter.getItemCount() == 0) {
            showNothingFound();
        } else {
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(adapter);
        }

        AppUtils.setNightVisibility(findViewById(R.id.night));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Done on each resume so that a theme changed on another screen shows on return; a
            // missing view or a failing lookup leaves the background as it was.
            findViewById(R.id.framell).setBackgroundResource(AppUtils.getThemeBackground(this));
        } catch (Exception ignored){}
    }

    public void delete(View view) {
        // The whole stored list goes at once; the list view is then hidden rather than emptied.
        Paper.book().delete("searches");
        showNothingFound();
    }

    private void showNothingFound() {
        findViewById(R.id.rv).setVisibility(View.GONE);
        findViewById(R.id.nothingfound).setVisibility(View.VISIBLE);
    }
}
