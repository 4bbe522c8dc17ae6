/*
 * Offers a search box and a list of preset sites. Text submitted from the box is appended to the
 * Paper list "searches", which HistoryActivity shows. It is then passed to MainActivity as
 * "tosearchfrontpage", where toAddress turns it into an address or a search. The site rows come
 * from a fixed list of Site entries handed to SiteAdapter.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;
import acr.browser.proxybrowser_overtakeapps.adapters.Site;
import acr.browser.proxybrowser_overtakeapps.adapters.SiteAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened by FrontHome's search box (shared element "search"). Submitted words are saved last in
 * the Paper list "searches" and opened in MainActivity; below the box SiteAdapter lists the fixed
 * sites.
 */
public class SearchAnimated extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchanimated);

        EditText search = findViewById(R.id.search);
        // Any editor action (the keyboard's search key) submits; an empty box does nothing.
        search.setOnEditorActionListener((v, actionId, event) -> {
            String words = search.getText().toString();
            // Only the length is checked, so text made of spaces is still saved and sent;
            // toAddress trims it later.
            if (words.length() > 0) {
                // Read, append, write: the whole list is rewritten each time, duplicates are kept,
                // and the newest entry ends up last.
                List<String> searches = Paper.book().read("searches", new ArrayList<>());
                searches.add(words);
                Paper.book().write("searches", searches);
                // The raw words are passed on; MainActivity.toAddress decides between an address
                // and a search.
                startActivity(new Intent(SearchAnimated.this, MainActivity.class).putExtra("tosearchfrontpage", words));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            return true;
        });

        // Rows appear in the order the sites are added here.
        List<Site> sites = new ArrayList<>();
        sites.add(new Site("CNN", "https://edition.cnn.com/"));
        sites.add(new Site("YouTube", "https://www.youtube.com/"));
        sites.add(new Site("Facebook", "https://m.facebook.com/home.php"));
        sites.add(new Site("Instagram", "https://www.instagram.com/"));
        sites.add(new Site("9GAG", "https://9gag.com/"));
        sites.add(new Site("DuckDuckGo", "https://www.duckduckgo.com/"));
        sites.add(new Site("Dailymotion", "https://www.dailymotion.com/us"));
        sites.add(new Site("FreeBitcoin", "https://freebitco.in/?r=REFERRAL_ID"));
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new SiteAdapter(this, sites));

        AppUtils.setNightVisibility(findViewById(R.id.night));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A missing view or a failing theme lookup leaves the background unchanged.
            findViewById(R.id.framell).setBackgroundResource(AppUtils.getThemeBackground(this));
        } catch (Exception ignored){}
    }
}
