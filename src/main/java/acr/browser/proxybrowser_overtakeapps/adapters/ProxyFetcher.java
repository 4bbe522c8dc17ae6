/*
 * Builds a list of proxy hosts in the background as soon as an instance is constructed, with no
 * further calls needed. The constructor starts one AsyncTask whose worker thread walks a fixed
 * ladder of request URLs, from the highest minimum download speed down to none, each step a
 * blocking call through fetchJson. Every step reads the ip and port fields of the JSON reply,
 * skips IPs this instance has already recorded in seenIps, and adds a two-key map to the shared
 * static AppUtils.proxyEntries. A failed step is swallowed and the walk moves on to the next URL,
 * so one bad reply never stops the run.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects HTTP proxies from the getproxylist API (its address is the system property
 * proxylist.api) into AppUtils.proxyEntries. Nine speed tiers
 * are queried one after another. Each tier makes one request and adds at most one entry, so a run
 * adds between 0 and 9 entries.
 */
public class ProxyFetcher {
    /**
     * The nine URLs differ only in minDownloadSpeed, and urlAnySpeed drops that filter. Field
     * initializers run when the object is built, so AppUtils.apiKey is read once, at
     * construction.
     */
    private String api = System.getProperty("proxylist.api", "https://api.getproxylist.com");
    private String url11000 = api + "/proxy?country[]=IN&country[]=AE&country[]=NL&country[]=CA&country[]=US&allowsHttps=1&protocol=http&minDownloadSpeed=11000&allowsRefererHeader=1&allowsUserAgentHeader=1&allowsCustomHeaders=1&allowsCookies=1&allowsPost=1&apiKey=" + AppUtils.apiKey;
    private String url10000 = api + "/proxy?country[]=IN&country[]=AE&country[]=NL&country[]=CA&country[]=US&allowsHttps=1&protocol=http&minDownloadSpeed=10000&allowsRefererHeader=1&allowsUserAgentHeader=1&allowsCustomHeaders=1&allowsCookies=1&allowsPost=1&apiKey=" + AppUtils.apiKey;
    private String url9000 = api + "/proxy?country[]=IN&country[]=AE&country[]=NL&country[]=CA&country[]=US&allowsHttps=1&protocol=http&minDownloadSpeed=9000&allowsRefererHeader=1&allowsUserAgentHeader=1&allowsCustomHeaders=1&allowsCookies=1&allowsPost=1&apiKey=" + AppUtils.apiKey;
    private String url8000 = api + "/proxy?country[]=IN&country[]=AE&country[]=NL&country[]=CA&country[]=US&allowsHttps=1&protocol=http&minDownloadSpeed=8000&allowsRefererHeader=1&allowsUserAgentHeader=1&allowsCustomHeaders=1&allowsCookies=1&allowsPost=1&apiKey=" + AppUtils.apiKey;
    private String url7500 = api + "/proxy?country[]=IN&country[]=AE&country[]=NL&country[]=CA&country[]=US&allowsHttps=1&protocol=http&minDownloadSpeed=7500&allowsRefererHeader=1&allowsUserAgentHeader=1&allowsCustomHeaders=1&allowsCookies=1&allowsPost=1&apiKey=" + AppUtils.apiKey;
    private String url6500 = api + "/proxy?country[]=IN&country[]=AE&country[]=NL&country[]=CA&country[]=US&allowsHttps=1&protocol=http&minDownloadSpeed=6500&allowsRefererHeader=1&allowsUserAgentHeader=1&allowsCustomHeaders=1&allowsCookies=1&allowsPost=1&apiKey=" + AppUtils.apiKey;
    private String url6000 = api + "/proxy?country[]=IN&country[]=AE&country[]=NL&country[]=CA&country[]=US&allowsHttps=1&protocol=http&minDownloadSpeed=6000&allowsRefererHeader=1&allowsUserAgentHeader=1&allowsCustomHeaders=1&allowsCookies=1&allowsPost=1&apiKey=" + AppUtils.apiKey;
    private String url4500 = api + "/proxy?country[]=IN&country[]=AE&country[]=NL&country[]=CA&country[]=US&allowsHttps=1&protocol=http&minDownloadSpeed=4500&allowsRefererHeader=1&allowsUserAgentHeader=1&allowsCustomHeaders=1&allowsCookies=1&allowsPost=1&apiKey=" + AppUtils.apiKey;
    private String urlAnySpeed = api + "/proxy?country[]=IN&country[]=AE&country[]=NL&country[]=CA&country[]=US&allowsHttps=1&protocol=http&allowsRefererHeader=1&allowsUserAgentHeader=1&allowsCustomHeaders=1&allowsCookies=1&allowsPost=1&apiKey=" + AppUtils.apiKey;


    /**
     * Deduplicates by IP only, and only within this instance. A second ProxyFetcher can add an IP
     * already in proxyEntries. A repeat IP with a different port is skipped.
     */
    private List<String> seenIps = new ArrayList<>();

    // Queries each speed tier in turn, from fastest to any speed, collecting unseen proxies.
    @SuppressLint("StaticFieldLeak")
    public ProxyFetcher() {
        // execute() queues the task on AsyncTask's default serial executor, so this chain and any
        // other AsyncTask started with execute() take turns on one worker thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // fetchJson blocks this worker thread until the full reply is read and parsed,
                    // and any IO or parse failure jumps to the catch.
                    JSONObject json = fetchJson(url11000);
                    // getString throws JSONException when a key is absent, so a reply without ip
                    // or port also lands in the catch and adds nothing.
                    if (json.getString("ip") != null && json.getString("port") != null) {
                        HashMap<String, String> entry = new HashMap<>();
                        entry.put("ip", json.getString("ip"));
                        entry.put("port", json.getString("port"));
                        // Example: IP A from this tier and IP A again from the 10000 tier give one
                        // entry, and a new IP B from the 9000 tier gives a second, so the run
                        // grows proxyEntries by two.
                        if (!seenIps.contains(json.getString("ip"))) {
                            // proxyEntries is written from the worker thread, and add is called in
                            // ladder order, so an entry from a faster tier is added before any
                            // entry from a slower one.
                            AppUtils.proxyEntries.add(entry);
                            seenIps.add(json.getString("ip"));
                        }
                    }
                    // The next tier is called inside the try so that a success moves on. Each tier
                    // method catches every Exception itself, so this call never throws back into
                    // the catch below, and each tier runs once per construction.
                    fetchAt10000();
                } catch (Exception e) {
                    // On any failure in this tier, including a missing key, the ladder still
                    // continues from the 10000 tier.
                    fetchAt10000();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Nothing signals completion, so readers of proxyEntries see entries appear
                // while the chain is still running.
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Reads one char at a time until read() returns -1, and the BufferedReader passed in by
     * fetchJson keeps each read cheap. An empty reply yields an empty string, which the JSONObject
     * constructor rejects with a JSONException.
     */
    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    /**
     * Blocking helper shared by every tier: it downloads the URL's body, decodes it as UTF-8 and
     * parses it as a single JSON object, passing IO and parse errors on to the caller. On Android
     * it must run off the main thread, as the worker thread does here.
     */
    public static JSONObject fetchJson(String url) throws IOException, JSONException {
        // openStream makes the request through the platform URLConnection and throws IOException
        // when the connection fails.
        InputStream is = new URL(url).openStream();
        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            return new JSONObject(readAll(rd));
        } finally {
            // Closing in finally releases the stream whether parsing succeeds or throws.
            is.close();
        }
    }


    /**
     * Each fetchAtN method queries tier N (urlN), then hands on to the next tier's method.
     */
    private void fetchAt10000() {
        try {
            JSONObject json = fetchJson(url10000);
            if (json.getString("ip") != null && json.getString("port") != null) {
                HashMap<String, String> entry = new HashMap<>();
                entry.put("ip", json.getString("ip"));
                entry.put("port", json.getString("port"));
                if (!seenIps.contains(json.getString("ip"))) {
                    AppUtils.proxyEntries.add(entry);
                    seenIps.add(json.getString("ip"));
                }
            }
            fetchAt9000();
        } catch (Exception e) {
            fetchAt9000();
        }
    }

    private void fetchAt9000() {
        try {
            JSONObject json = fetchJson(url9000);
            if (json.getString("ip") != null && json.getString("port") != null) {
                HashMap<String, String> entry = new HashMap<>();
                entry.put("ip", json.getString("ip"));
                entry.put("port", json.getString("port"));
                if (!seenIps.contains(json.getString("ip"))) {
                    AppUtils.proxyEntries.add(entry);
                    seenIps.add(json.getString("ip"));
                }
            }
            fetchAt8000();
        } catch (Exception e) {
            fetchAt8000();
        }
    }

    private void fetchAt8000() {
        try {
            JSONObject json = fetchJson(url8000);
            if (json.getString("ip") != null && json.getString("port") != null) {
                HashMap<String, String> entry = new HashMap<>();
                entry.put("ip", json.getString("ip"));
                entry.put("port", json.getString("port"));
                if (!seenIps.contains(json.getString("ip"))) {
                    AppUtils.proxyEntries.add(entry);
                    seenIps.add(json.getString("ip"));
                }
            }
            fetchAt7500();
        } catch (Exception e) {
            fetchAt7500();
        }
    }


    /**
     * The ladder is written out by hand rather than computed. Its steps are 1000 apart down to
     * 8000, then 500, 1000, 500 and 1500, so adding or moving a tier means a new url field plus a
     * new method wired into the chain.
     */
    private void fetchAt7500() {
        try {
            JSONObject json = fetchJson(url7500);
            if (json.getString("ip") != null && json.getString("port") != null) {
                HashMap<String, String> entry = new HashMap<>();
                entry.put("ip", json.getString("ip"));
                entry.put("port", json.getString("port"));
                if (!seenIps.contains(json.getString("ip"))) {
                    AppUtils.proxyEntries.add(entry);
                    seenIps.add(json.getString("ip"));
                }
            }
            fetchAt6500();
        } catch (Exception e) {
            fetchAt6500();
        }
    }

    private void fetchAt6500() {
        try {
            JSONObject json = fetchJson(url6500);
            if (json.getString("ip") != null && json.getString("port") != null) {
                HashMap<String, String> entry = new HashMap<>();
                entry.put("ip", json.getString("ip"));
                entry.put("port", json.getString("port"));
                if (!seenIps.contains(json.getString("ip"))) {
                    AppUtils.proxyEntries.add(entry);
                    seenIps.add(json.getString("ip"));
                }
            }
            fetchAt6000();
        } catch (Exception e) {
            fetchAt6000();
        }
    }

    private void fetchAt6000() {
        try {
            JSONObject json = fetchJson(url6000);
            if (json.getString("ip") != null && json.getString("port") != null) {
                HashMap<String, String> entry = new HashMap<>();
                entry.put("ip", json.getString("ip"));
                entry.put("port", json.getString("port"));
                if (!seenIps.contains(json.getString("ip"))) {
                    AppUtils.proxyEntries.add(entry);
                    seenIps.add(json.getString("ip"));
                }
            }
            fetchAt4500();
        } catch (Exception e) {
            fetchAt4500();
        }
    }

    private void fetchAt4500() {
        try {
            JSONObject json = fetchJson(url4500);
            if (json.getString("ip") != null && json.getString("port") != null) {
                HashMap<String, String> entry = new HashMap<>();
                entry.put("ip", json.getString("ip"));
                entry.put("port", json.getString("port"));
                if (!seenIps.contains(json.getString("ip"))) {
                    AppUtils.proxyEntries.add(entry);
                    seenIps.add(json.getString("ip"));
                }
            }
            // After the 4500 tier the ladder drops the speed floor entirely; this is the last
            // chance to add an entry in this run.
            fetchAtAnySpeed();
        } catch (Exception e) {
            fetchAtAnySpeed();
        }
    }

    /**
     * End of the ladder: it calls nothing further and swallows its own failure, after which the
     * nested tier calls return one by one to doInBackground.
     */
    private void fetchAtAnySpeed() {
        try {
            JSONObject json = fetchJson(urlAnySpeed);
            if (json.getString("ip") != null && json.getString("port") != null) {
                HashMap<String, String> entry = new HashMap<>();
                entry.put("ip", json.getString("ip"));
                entry.put("port", json.getString("port"));
                if (!seenIps.contains(json.getString("ip"))) {
                    AppUtils.proxyEntries.add(entry);
                    seenIps.add(json.getString("ip"));
                }
            }
        } catch (Exception ignored) {

        }
    }
}
