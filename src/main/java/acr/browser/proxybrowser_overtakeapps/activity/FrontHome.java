/*
 * Runs the start screen: a search box that opens an animated search screen, shortcut buttons that
 * open MainActivity on a fixed page, and entry points to bookmarks, history, settings, tabs and a
 * private window. On creation it moves the first queued proxy from AppUtils.proxyEntries into
 * AppUtils.currentProxy and applies it through ProxyConfig. It then shows either an update dialog
 * or a rating dialog, and starts loading every ad slot. While resumed, it listens for three local
 * broadcasts, for a new proxy, tab changes and night mode, and it starts a ProxyFetcher when the
 * proxy queue runs low. Each restart shows at most one ad that has finished loading.
 */
package acr.browser.proxybrowser_overtakeapps.activity;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.adapters.AppUtils;
import acr.browser.proxybrowser_overtakeapps.adapters.ImageBlocker;
import acr.browser.proxybrowser_overtakeapps.adapters.NightMode;
import acr.browser.proxybrowser_overtakeapps.adapters.ProxyConfig;
import acr.browser.proxybrowser_overtakeapps.adapters.ProxyDialog;
import acr.browser.proxybrowser_overtakeapps.adapters.ProxyFetcher;
import acr.browser.proxybrowser_overtakeapps.adapters.SearchEngine;
import acr.browser.proxybrowser_overtakeapps.adapters.TabList;
import acr.browser.proxybrowser_overtakeapps.adapters.TabManager;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class FrontHome extends AppCompatActivity {

    /**
     * Set by the first back press and cleared by a reset posted two seconds later. Only a press
     * made while it is true leaves the screen.
     */
    private boolean backPressedOnce = false;
    /**
     * Bound in bindViews. onResume clears its focus each time, so a later tap is a fresh focus
     * gain that openSearch can act on.
     */
    EditText searchBox;
    /**
     * These fields are static, so a loaded ad outlives this activity instance and onRestart can
     * check it. loadAd calls destroy() on the old instance and nulls it before replacing it.
     */
    public static NativeAd fbAdTop;
    public static NativeAd fbAdMiddle;
    public static NativeAd fbAdBottom;
    /**
     * These three are not static, so they live only as long as this instance. Slots 1 and 2 are
     * destroyed and rebuilt by loadAd after each close or error.
     */
    private Interstitial appnextInterstitialOne = null;
    private Interstitial appnextInterstitialTwo = null;
    private FullScreenVideo appnextVideo = null;

    /**
     * Handles the local "ipport" broadcast while resumed. It applies the ip and port extras
     * through ProxyConfig and confirms with a green snackbar. It does not update
     * AppUtils.currentProxy or the proxy queue.
     */
    private BroadcastReceiver proxyReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onReceive(Context context, Intent intent) {

            // Both extras must be present. A broadcast that lacks either one is dropped with no
            // message to the user.
            if (intent.getStringExtra("ip") != null) {
                if (intent.getStringExtra("port") != null) {
                    ProxyConfig.connect(getApplicationContext(), intent.getStringExtra("ip"), intent.getStringExtra("port"));
                    ProxyConfig.connect(getApplicationContext(), intent.getStringExtra("ip"), intent.getStringExtra("port"));
                    ProxyConfig.connect(getApplicationContext(), intent.getStringExtra("ip"), intent.getStringExtra("port"));

                    // Anchored to the root frame because a receiver has no clicked view to attach
                    // the snackbar to.
                    Snackbar sb = Snackbar.make(findViewById(R.id.framell), "Reconnected", Snackbar.LENGTH_LONG).setAction("", null);
                    sb.getView().setBackgroundColor(ContextCompat.getColor(FrontHome.this, android.R.color.holo_green_dark));
                    TextView mainTextView = sb.getView().findViewById(R.id.snackbar_text);
                    mainTextView.setTextColor(getResources().getColor(R.color.white));
                    mainTextView.setMaxLines(4);
                    sb.show();
                }

            }


        }
    };
    private ImageView tabsIcon;

    /**
     * Handles "tabschanged" by redrawing the tab-count icon 1200 ms later. The intent's contents
     * are ignored. runOnUiThread keeps the icon change on the UI thread whichever thread runs the
     * delayed task.
     */
    private BroadcastReceiver tabsReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onReceive(Context context, final Intent intent) {

            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    updateTabsIcon();

                                }
                            });

                        }
                    }, 1200);


        }
    };
    /**
     * Handles the "night" broadcast. After a one-second delay the "enabled" extra is matched
     * exactly: "true" shows the night overlay, "false" hides it, and any other value leaves it
     * unchanged.
     */
    private BroadcastReceiver nightReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onReceive(Context context, final Intent intent) {
            if (intent != null) {
                if (intent.getStringExtra("enabled") != null) {

                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The extra is read again inside the delayed task from
                                            // the captured intent. The outer null check is what
                                            // keeps equals from being called on null.
                                            if (intent.getStringExtra("enabled").equals("true")) {
                                                findViewById(R.id.night).setVisibility(View.VISIBLE);

                                            } else if (intent.getStringExtra("enabled").equals("false")) {
                                                findViewById(R.id.night).setVisibility(View.GONE);

                                            }
                                        }
                                    });

                                }
                            }, 1000);

                }
            }

        }
    };

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Same ViewPump wrapping as in CustomerSupport, so the default font from Global applies to
        // this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The click handlers from here down each start a screen and replace the window animation with
     * a fade.
     */
    public void bookmarks(View view) {
        startActivity(new Intent(getApplicationContext(), BookmarksActviity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Each site shortcut starts MainActivity with a fixed page address in the "tosearchfrontpage"
     * extra.
     */
    public void cnn(View view) {
        startActivity(new Intent(FrontHome.this, MainActivity.class).putExtra("tosearchfrontpage", "https://edition.cnn.com/"));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    public void dailymotion(View view) {
        startActivity(new Intent(FrontHome.this, MainActivity.class).putExtra("tosearchfrontpage", "https://www.dailymotion.com/us"));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void ddg(View view) {
        startActivity(new Intent(FrontHome.this, MainActivity.class).putExtra("tosearchfrontpage", "https://www.duckduckgo.com/"));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void fb(View view) {
        startActivity(new Intent(FrontHome.this, MainActivity.class).putExtra("tosearchfrontpage", "https://m.facebook.com/home.php"));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void freebitco(View view) {
        startActivity(new Intent(FrontHome.this, MainActivity.class).putExtra("tosearchfrontpage", "https://freebitco.in/?op=signup_page&r=REFERRAL_ID"));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void history(View view) {
        startActivity(new Intent(getApplicationContext(), HistoryActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void instagram(View view) {
        startActivity(new Intent(FrontHome.this, MainActivity.class).putExtra("tosearchfrontpage", "https://www.instagram.com/"));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void night(View view) {
        new NightMode(FrontHome.this);
    }

    public void nine_gag(View view) {
        startActivity(new Intent(FrontHome.this, MainActivity.class).putExtra("tosearchfrontpage", "https://9gag.com/"));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void noimages(View view) {
        new ImageBlocker(FrontHome.this);
    }

    /**
     * Exit needs two presses. The first sets the flag and shows a toast. A second press within two
     * seconds runs the normal back handling, finishes, and then kills the process. If that throws,
     * finish is called again.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            try {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());//now do nuclear exit
            } catch (Exception e) {
                finish();//do normal exit
            }
        } else {
            backPressedOnce = true;

            Toast.makeText(this, getResources().getString(R.string.press_to_quit), Toast.LENGTH_SHORT).show();
        }
        // Posted on every press, including the one that exits. The reset from the first press is
        // what limits the window for the second press to two seconds.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {

                        backPressedOnce = false;


                    }
                }, 2000);

    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.fronthome);
        bindViews();
        connectFirstProxy();
        showUpdateDialog();
        loadAd(0);
    }

    @Override
    protected void onRestart() {
        // Nothing happens unless AppUtils.adsAllowed is set. At most one ad is shown per restart,
        // checked in fixed order: the three static slots open NativeAdTransparentActivity, then
        // the video, then the two interstitials.
        super.onRestart();
        if (AppUtils.adsAllowed) {

            if ((fbAdTop != null) && (fbAdTop.isAdLoaded())) {
                startActivity(new Intent(FrontHome.this, NativeAdTransparentActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else if ((fbAdMiddle != null) && fbAdMiddle.isAdLoaded()) {
                startActivity(new Intent(FrontHome.this, NativeAdTransparentActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else if ((fbAdBottom != null) && fbAdBottom.isAdLoaded()) {
                startActivity(new Intent(FrontHome.this, NativeAdTransparentActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else if (appnextVideo != null && appnextVideo.isAdLoaded()) {
                // Ads from these three objects call startCooldown before showAd. The static slots
                // instead hand off to a separate activity.
                AppUtils.startCooldown();
                appnextVideo.showAd();
            } else if (appnextInterstitialOne != null && appnextInterstitialOne.isAdLoaded()) {
                AppUtils.startCooldown();
                appnextInterstitialOne.showAd();
            } else if (appnextInterstitialTwo != null && appnextInterstitialTwo.isAdLoaded()) {
                AppUtils.startCooldown();
                appnextInterstitialTwo.showAd();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A failed lookup of a view or theme background is swallowed, so the rest of onResume
            // still runs and the receivers still get registered.
            findViewById(R.id.framell).setBackgroundResource(AppUtils.getThemeBackground(this));
            findViewById(R.id.bottomll).setBackgroundResource(AppUtils.getThemeBackground(this));
        } catch (Exception ignored) {

        }
        searchBox.clearFocus();
        AppUtils.setNightVisibility(findViewById(R.id.night));
        // These three registrations are undone in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(proxyReceiver, new IntentFilter("ipport"));
        LocalBroadcastManager.getInstance(this).registerReceiver(tabsReceiver, new IntentFilter("tabschanged"));
        LocalBroadcastManager.getInstance(this).registerReceiver(nightReceiver, new IntentFilter("night"));

        // Tab changes made while this screen was paused were not seen, because tabsReceiver is
        // unregistered in onPause. The icon is refreshed here to catch up.
        updateTabsIcon();

        // The refill mark here is 10 queued proxies, while connectProxy uses 3. For example, with
        // 7 left a resume starts a ProxyFetcher but a reconnect that leaves 6 does not.
        if (AppUtils.proxyEntries.size() < 10) {
            new ProxyFetcher();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(proxyReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tabsReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(nightReceiver);
    }

    /**
     * Passes the private-mode icon to PrivateWindow as the shared element "icon" for a scene
     * transition, then also sets a fade override.
     */
    public void privatetab(View v) {

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(FrontHome.this, findViewById(R.id.privatemodeicon), "icon");

        startActivity(new Intent(FrontHome.this, PrivateWindow.class), options.toBundle());
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    /**
     * Shows "Reconnecting.." at once. connectProxy then takes the next queued proxy and, if it
     * succeeds, shows "Connected" 1200 ms later, or opens a ProxyDialog if no proxy is available.
     */
    public void reconnect(View view) {

        Snackbar sb = Snackbar.make(view, "Reconnecting..", Snackbar.LENGTH_LONG).setAction("", null);
        sb.getView().setBackgroundColor(ContextCompat.getColor(FrontHome.this, android.R.color.holo_green_dark));
        TextView mainTextView = sb.getView().findViewById(R.id.snackbar_text);
        mainTextView.setTextColor(getResources().getColor(R.color.white));
        mainTextView.setMaxLines(4);
        sb.show();
        connectProxy(view, "");

    }

    public void searchbetter(View view) {

        new SearchEngine(FrontHome.this, getApplication());
    }

    public void settingss(View view) {
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Vibrates, then refreshes the count icon so it matches TabList before the tab manager opens.
     */
    public void tabs(View v) {
        AppUtils.vibrate(this);
        updateTabsIcon();
        new TabManager().show(this);

    }

    public void yt(View view) {
        startActivity(new Intent(FrontHome.this, MainActivity.class).putExtra("tosearchfrontpage", "https://www.youtube.com/"));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Must run before onResume, which reads both fields.
     */
    private void bindViews() {
        tabsIcon = findViewById(R.id.tabs);
        searchBox = findViewById(R.id.search);

        // Every focus change goes to openSearch, which acts only when focus is gained.
        searchBox.setOnFocusChangeListener((view, hasFocus) -> openSearch(view, hasFocus));
    }

    /**
     * Takes the head of proxyEntries, copies its ip and port into currentProxy, then removes it,
     * so each queued proxy is used at most once. If the list is empty, get(0) throws, the catch
     * swallows it, and startup continues with no proxy set.
     */
    private void connectFirstProxy() {

        try {
            if (AppUtils.proxyEntries.get(0) != null) {
                AppUtils.currentProxy.clear();
                AppUtils.currentProxy.put("ip", AppUtils.proxyEntries.get(0).get("ip"));
                AppUtils.currentProxy.put("port", AppUtils.proxyEntries.get(0).get("port"));
                AppUtils.proxyEntries.remove(0);

                ProxyConfig.connect(getApplicationContext(), AppUtils.currentProxy.get("ip"), AppUtils.currentProxy.get("port"));
                ProxyConfig.connect(getApplicationContext(), AppUtils.currentProxy.get("ip"), AppUtils.currentProxy.get("port"));
                ProxyConfig.connect(getApplicationContext(), AppUtils.currentProxy.get("ip"), AppUtils.currentProxy.get("port"));
            }
        } catch (Exception ignored) {

        }


    }

    /**
     * Takes the head of proxyEntries the same way connectFirstProxy does, but checks for a null or
     * empty list first. When the list is null or empty, the head entry is null, or anything else
     * in the outer block throws, it opens a ProxyDialog with false instead. For example, with 3
     * entries queued it takes one, 2 remain, and since 2 < 3 it starts a ProxyFetcher.
     */
    private void connectProxy(View view, String url) {
        try {
            if (AppUtils.proxyEntries != null && !AppUtils.proxyEntries.isEmpty()) {
                if (AppUtils.proxyEntries.get(0) != null) {
                    AppUtils.currentProxy.clear();
                    AppUtils.currentProxy.put("ip", AppUtils.proxyEntries.get(0).get("ip"));
                    AppUtils.currentProxy.put("port", AppUtils.proxyEntries.get(0).get("port"));

                    AppUtils.proxyEntries.remove(0);

                    // Failures from ProxyConfig.connect alone are swallowed here, so the queue
                    // refill and the "Connected" snackbar still happen after them.
                    try {
                        ProxyConfig.connect(FrontHome.this, AppUtils.currentProxy.get("ip"), AppUtils.currentProxy.get("port"));
                        ProxyConfig.connect(FrontHome.this, AppUtils.currentProxy.get("ip"), AppUtils.currentProxy.get("port"));
                        ProxyConfig.connect(FrontHome.this, AppUtils.currentProxy.get("ip"), AppUtils.currentProxy.get("port"));
                    } catch (Exception ignored) {
                    }


                    if (AppUtils.proxyEntries.size() < 3) {
                        new ProxyFetcher();
                    }


                    Snackbar sb = Snackbar.make(view, "Connected", Snackbar.LENGTH_LONG).setAction("", null);
                    sb.getView().setBackgroundColor(ContextCompat.getColor(FrontHome.this, android.R.color.holo_green_dark));

                    TextView mainTextView = sb.getView().findViewById(R.id.snackbar_text);
                    mainTextView.setTextColor(getResources().getColor(R.color.white));
                    mainTextView.setMaxLines(4);

                    // The snackbar is built now but shown 1200 ms later, which lets the
                    // "Reconnecting.." snackbar from reconnect stay up for that long first.
                    new Handler().postDelayed(
                            () -> showSnackbar(sb),
                            1200);
                } else {
                    new ProxyDialog(FrontHome.this, false);
                }
            } else {
                new ProxyDialog(FrontHome.this, false);
            }
        } catch (Exception e) {

            new ProxyDialog(FrontHome.this, false);
        }
    }

    /**
     * Reached from a Handler created on the calling thread. runOnUiThread runs show() right away
     * when already on the UI thread, or posts it there otherwise.
     */
    private void showSnackbar(Snackbar sb) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sb.show();
            }
        });

    }

    /**
     * When updateAvailable is set, the dialog cannot be cancelled by touching outside, and its Cancel
     * button finishes this activity.
     */
    private void showUpdateDialog() {
        if (AppUtils.updateAvailable) {
            new AlertDialog.Builder(this).setTitle("Important Update Available").setCancelable(false)
                    .setMessage("A very stable and more efficient app update is available. Kindly update now !")
                    .setPositiveButton("Update Now", (dialog, which) -> openPlayStore(dialog, which)).setNegativeButton("Cancel", (dialog, which) -> dismissAndFinish(dialog, which))
                    .setIcon(R.drawable.ic_checkupdates).show();

        } else {
            new RatingDialog.Builder(FrontHome.this).threshold(3).build().show();
        }
    }

    /**
     * Declining the update closes this screen.
     */
    private void dismissAndFinish(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Tries the store app's details URI first. If no activity can handle it, the
     * ActivityNotFoundException leads to the same details page opened over https.
     */
    private void openPlayStore(DialogInterface dialog, int which) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=acr.browser.proxybrowser_overtakeapps")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=acr.browser.proxybrowser_overtakeapps")));
        }
    }


    /**
     * Acts only when focus is gained and AppUtils.isLollipop() is true. Focus is dropped first so
     * the box is not left focused on return, then SearchAnimated opens with "search" as the shared
     * element. Otherwise the box simply keeps focus.
     */
    private void openSearch(View view, boolean hasFocus) {
        if (hasFocus) {
            if (AppUtils.isLollipop()) {
                searchBox.clearFocus();
                ActivityOptionsCompat s = ActivityOptionsCompat.makeSceneTransitionAnimation(FrontHome.this, searchBox, "search");
                startActivity(new Intent(FrontHome.this, SearchAnimated.class), s.toBundle());
            }
        }
    }

    /**
     * Index 1 or 2 reloads an Appnext interstitial, 3 the Appnext video, 6 to 8 reload a static
     * slot, and 0 loads all of them. Indices without a case fall through the switch and do nothing.
     */
    private void loadAd(int adIndex) {
        switch (adIndex) {
            case 1: {
                // Destroying the old object before building a new one means each slot has only one
                // live object with callbacks attached.
                if (appnextInterstitialOne != null) {
                    appnextInterstitialOne.destroy();
                    appnextInterstitialOne = null;
                }
                appnextInterstitialOne = new Interstitial(FrontHome.this, "APPNEXT_PLACEMENT_ID_1");
                appnextInterstitialOne.setAutoPlay(true);
                appnextInterstitialOne.setMute(true);
                appnextInterstitialOne.setBackButtonCanClose(true);
                // A close reloads slot 1 at once and an error reloads it after 30 s, so the slot
                // refills after every show or failure.
                appnextInterstitialOne.setOnAdClosedCallback(this::onInterstitialOneClosed);
                appnextInterstitialOne.setOnAdErrorCallback(this::onInterstitialOneError);
                appnextInterstitialOne.loadAd();
                break;
            }
            case 2: {
                if (appnextInterstitialTwo != null) {
                    appnextInterstitialTwo.destroy();
                    appnextInterstitialTwo = null;
                }
                appnextInterstitialTwo = new Interstitial(FrontHome.this, "APPNEXT_PLACEMENT_ID_2");
                appnextInterstitialTwo.setAutoPlay(true);
                appnextInterstitialTwo.setMute(true);
                appnextInterstitialTwo.setBackButtonCanClose(true);
                // Slot 2 follows the same pattern, but its error reload waits 25 s.
                appnextInterstitialTwo.setOnAdClosedCallback(this::onInterstitialTwoClosed);
                appnextInterstitialTwo.setOnAdErrorCallback(this::onInterstitialTwoError);
                appnextInterstitialTwo.loadAd();
                break;
            }

            // Sets no close or error callback. In this class the only path to case 3 is loadAd(0)
            // from onCreate, so the video is loaded once per creation.
            case 3:
                appnextVideo = new FullScreenVideo(FrontHome.this, "APPNEXT_PLACEMENT_ID_3");
                appnextVideo.loadAd();
                break;

            case 6:
                if (fbAdTop != null) {
                    fbAdTop.destroy();
                    fbAdTop = null;
                }
                fbAdTop = new NativeAd(this, "FB_PLACEMENT_ID_1");
                fbAdTop.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Every error schedules another loadAd(6) 33 s later, which destroys this
                        // NativeAd and builds a new one. A slot that keeps failing keeps retrying
                        // every 33 s.
                        new Handler().postDelayed(this::retry, 33000);
                    }

                    private void retry() {
                        loadAd(6);
                    }

                    // The load callbacks do nothing. onRestart polls isAdLoaded to find out
                    // whether an ad is ready.
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                fbAdTop.loadAd();
                break;
            case 7:
                if (fbAdMiddle != null) {
                    fbAdMiddle.destroy();
                    fbAdMiddle = null;
                }
                fbAdMiddle = new NativeAd(this, "FB_PLACEMENT_ID_2");
                fbAdMiddle.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // Same retry loop as the top slot, at 28 s.
                        new Handler().postDelayed(this::retry, 28000);
                    }

                    private void retry() {
                        loadAd(7);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                fbAdMiddle.loadAd();
                break;

            case 8:
                if (fbAdBottom != null) {
                    fbAdBottom.destroy();
                    fbAdBottom = null;
                }

                fbAdBottom = new NativeAd(this, "FB_PLACEMENT_ID_3");
                fbAdBottom.setAdListener(new NativeAdListener() {

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Same retry loop, at 25 s for the bottom slot.
                        new Handler().postDelayed(this::retry, 25000);

                    }

                    private void retry() {
                        loadAd(8);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                fbAdBottom.loadAd();
                break;

            // Starts all six loads in turn without waiting for any of them. From then on each
            // slot's own callbacks and timers keep it going.
            case 0: {

                loadAd(1);
                loadAd(2);
                loadAd(3);

                loadAd(6);
                loadAd(7);
                loadAd(8);

                break;
            }

        }

    }

    /**
     * Maps the number of TabList tabs to a numbered icon. Zero and one both show the one icon, 2
     * to 8 show their own number, and any count of 9 or more falls through to the nine icon. For
     * example, 12 open tabs still show nine.
     */
    private void updateTabsIcon() {

        switch (TabList.getTabs().size()) {

            case 0:
            case 1:
                tabsIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_number_one_in_a_circle));
                break;
            case 2:
                tabsIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_number_two_in_a_circle));
                break;

            case 3:
                tabsIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_number_three_in_a_circle));
                break;
            case 4:
                tabsIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_number_four_in_circular_button));
                break;
            case 5:
                tabsIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_number_five_in_circular_button));
                break;
            case 6:
                tabsIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_number_six_in_a_circle));
                break;

            case 7:
                tabsIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_number_seven_in_a_circle));
                break;
            case 8:
                tabsIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_number_eight_in_a_circle));
                break;

            default:
                tabsIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_number_nine_in_a_circle));

                break;

        }


    }

    /**
     * Waits 25 s before rebuilding slot 2 through loadAd(2).
     */
    private void onInterstitialTwoError(final String error) {
        new Handler().postDelayed(this::reloadInterstitialTwo,
                25000);

    }

    private void reloadInterstitialTwo() {
        loadAd(2);
    }

    /**
     * Closing slot 2 rebuilds it at once, so a fresh ad starts loading before the next onRestart.
     */
    private void onInterstitialTwoClosed() {
        loadAd(2);
    }


    /**
     * Slot 1 waits 30 s after an error before it is rebuilt.
     */
    private void onInterstitialOneError(final String error) {
        new Handler().postDelayed(this::reloadInterstitialOne,
                30000);
    }

    private void reloadInterstitialOne() {
        loadAd(1);
    }

    /**
     * Closing slot 1 starts a new load at once, the same way slot 2 does.
     */
    private void onInterstitialOneClosed() {
        loadAd(1);
    }


}
