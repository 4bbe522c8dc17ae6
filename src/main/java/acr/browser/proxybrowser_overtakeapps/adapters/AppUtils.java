/*
 * Static helpers and process-wide state shared by all screens. Preferences live in the private
 * SharedPreferences file "gasproxybrowser" and are reached through getPreference, setPreference
 * and the start counter. clearAllData wipes that file together with all Paper storage. Theme
 * numbers stored by setTheme become drawable ids in getThemeBackground, which falls back to
 * gradient17. The static fields hold mutable state that lasts as long as the process and is not
 * persisted here; adsAllowed, for example, is cleared by startCooldown and set again 80 s later.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import acr.browser.proxybrowser_overtakeapps.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;

import io.paperdb.Paper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppUtils {

    /**
     * Set false by startCooldown and back to true by resumeAds.
     */
    public static boolean adsAllowed = true;
    public static List<String> recentUrls = new ArrayList<>();
    public static List<String> savedNames = new ArrayList<>();
    public  static boolean nightMode;
    public static boolean pendingRefresh;
    public static boolean updateAvailable = false;
    public static String apiKey = "";
    public static List<HashMap<String,String>> proxyEntries = new ArrayList<>();
    public static List<HashMap<String,String>> tabEntries = new ArrayList<>();
    public static List<Double> zoomLevels = new ArrayList<>();
    public static boolean dialogShowing = false;
    public static HashMap<String,String> currentProxy = new HashMap<>();
    public static HashMap<String,String> preferenceCache = new HashMap<>();

    public static int getAppStartCount(Context c) {

        SharedPreferences prefs = c.getSharedPreferences(
                        "gasproxybrowser", Context.MODE_PRIVATE);
        // Returns 0 when the counter was never written.
        return prefs.getInt("appstartcount",0);
    }
    public static String setAppStartCount(Context c, int set) {

        SharedPreferences.Editor editor = c.getSharedPreferences(
                "gasproxybrowser", Context.MODE_PRIVATE).edit();
        editor.putInt("appstartcount", set);
        editor.apply();
        // Always returns null; callers get nothing from the return value.
        return null;
    }
    public static String getPreference(Context c, String preference) {

        SharedPreferences prefs = c.getSharedPreferences(
                "gasproxybrowser", Context.MODE_PRIVATE);
        // An unset key gives null through the null default, so both branches return the same
        // value.
        if (prefs.getString(preference, null)!=null){
            return prefs.getString(preference, null);
        } else {
            return null;
        }
    }
    public static String setPreference(Context c, String preference, String setting) {

        SharedPreferences.Editor editor = c.getSharedPreferences(
                "gasproxybrowser", Context.MODE_PRIVATE).edit();
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // getPreference call right after sees the new value.
        editor.putString(preference, setting);
        editor.apply();
        return null;
    }
    public static String getDomainName(String url) throws URISyntaxException {

        URI uri = new URI(url);
        String domain = uri.getHost();
        return domain != null && domain.startsWith("www.") ? domain.substring(4) : domain;
    }

    /**
     * Calling this again inside the 80 s posts a second callback. The first one to fire turns ads
     * back on.
     */
    public static void startCooldown(){
        AppUtils.adsAllowed = false;
        // 80000 ms, so 80 s. new Handler() binds to the calling thread's Looper, so call
        // this from a thread that has one, such as the main thread.
        new Handler().postDelayed(() -> resumeAds(), 80000);
    }

    private static void resumeAds() {
        AppUtils.adsAllowed = true;
    }

    public static void setNightVisibility(View o) {
        if (AppUtils.nightMode) {
            // A null view is ignored in both branches.
            if (o != null) {
                o.setVisibility(View.VISIBLE);
            }
        } else {
            if (o != null) {
                o.setVisibility(View.GONE);
            }
        }
    }

    public static void clearAllData(Context c) {
        // Destroys the whole default Paper book, which includes the bookmarks and the saved lock
        // pattern.
        Paper.book().destroy();
        SharedPreferences.Editor editor =  c.getSharedPreferences("gasproxybrowser", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    public static void setTheme(Context c, int theme){
        // Stored as a decimal string; getThemeBackground parses it back with Integer.parseInt.
        AppUtils.setPreference(c, "theme", String.valueOf(theme));
    }

    public static boolean isLollipop() {
        // return true if current OS >= Lollipop
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    public static void vibrate(Context c) {
        Vibrator v = (Vibrator)c.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            try {
                // Both paths vibrate for 100 ms; API 26 and later need a VibrationEffect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(100);
                }
            } catch (Exception ignored){}
        }
    }

    /**
     * Turns the stored theme number into a drawable id. For example, "7" gives
     * R.drawable.gradient7 and "2" gives R.drawable.gradient1. A number with no case is returned
     * exactly as parsed. Text that is not a number makes parseInt throw NumberFormatException, and
     * every caller in these files wraps the call in a try.
     */
    public static int getThemeBackground(Context c) {
        if (AppUtils.getPreference(c,"theme")==null) {
            return R.drawable.gradient17;
        } else {
            int theme = Integer.parseInt(AppUtils.getPreference(c,"theme"));
            switch (theme) {
                case 2:
                    theme = R.drawable.gradient1;
                    break;
                    case 5:
                        theme = R.drawable.gradient5;
                        break;
                    case 6:
                        theme = R.drawable.gradient6;
                        break;
                    case 7:
                        theme = R.drawable.gradient7;
                        break;
                    case 8:
                        theme = R.drawable.gradient8;
                        break;
                    case 9:
                        theme = R.drawable.gradient9;
                        break;
                    case 10:
                        theme = R.drawable.gradient10;
                        break;
                    case 11:
                        theme = R.drawable.gradient11;
                        break;
                    case 12:
                        theme = R.drawable.gradient12;
                        break;

                    case 13:
                        theme = R.drawable.grdient13;
                        break;
                    case 14:
                        theme = R.drawable.gradient14;
                        break;
                    case 15:
                        theme = R.drawable.gradient15;
                        break;
                case 17:
                    theme = R.drawable.gradient17;
                    break;
                case 18:
                        theme = R.drawable.gradient18;
                        break;
                case 19:
                    theme = R.drawable.gradient19;
                    break;
            }
            // For each matched case, theme now holds a drawable resource id rather than the stored
            // number.
            return theme;
        }
    }

}
