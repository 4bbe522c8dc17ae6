/*
 * Checks how the front page fills and uses the shared proxy list in AppUtils.proxyEntries. One
 * test serves CSV files through ProxyListServer, waits for the background fetch and counts the
 * distinct entries it added. The other queues entries or types an address into the Reconnect
 * dialog, then uses a local ServerSocket as the proxy to prove that the process's next plain HTTP
 * request goes through it. clean runs before and after each test to drop the proxy properties and
 * empty the list.
 */
package acr.browser.proxybrowser_overtakeapps;

import static acr.browser.proxybrowser_overtakeapps.FrontHomeTest.*;
import static acr.browser.proxybrowser_overtakeapps.StartAndConsentTest.idle;
import static org.junit.Assert.*;

import acr.browser.proxybrowser_overtakeapps.activity.*;
import acr.browser.proxybrowser_overtakeapps.adapters.*;
import android.app.*;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import proxylist.ProxyListServer;

@RunWith(RobolectricTestRunner.class)
public class ProxyTest {

    @Before
    @After
    public void reset() {
        clean();
    }

    /** ProxyFetcher runs on AsyncTask's serial executor, so a task queued after it ends after it. */
    private static void awaitFetch() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails the test if the fetch, and everything queued before it, takes longer than 20 s.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /** The request line that reached the proxy when the app's process asks for http://example.org/. */
    private static String requestThrough(ServerSocket proxy) throws Exception {
        // The request runs on its own thread because accept below blocks this one; any failure
        // there is ignored, since only the request line matters.
        new Thread(() -> {
            try {
                // A request sent through a proxy carries the absolute URL in its request line,
                // which is how the assertions tell it did not go direct.
                new URL("http://example.org/").openStream().close();
            } catch (Exception ignored) {
            }
        }).start();
        // accept gives up after 5 s with a SocketTimeoutException, so a request that went direct
        // fails the test instead of hanging it.
        proxy.setSoTimeout(5000);
        try (Socket s = proxy.accept()) {
            String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
            // A minimal empty reply lets the client's read finish.
            s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
            return line;
        }
    }

    @Test
    public void startFetchesDistinctProxiesAndAnErrorAddsNothing() throws Exception {
        // start returns the address the page fetches its proxy list from.
        System.setProperty("proxylist.api", ProxyListServer.start("stubs/proxylist/proxies.csv"));
        Robolectric.buildActivity(FrontHome.class).setup();
        awaitFetch();
        // Each of the nine speed tiers adds one proxy of its own.
        Set<String> seen = new HashSet<>();
        for (HashMap<String, String> e : AppUtils.proxyEntries) {
            assertTrue(seen.add(e.get("ip") + ":" + e.get("port")));
        }
        assertEquals(9, seen.size());

        AppUtils.proxyEntries.clear();
        // A file with a single row is served; after the fetch the list must still be empty.
        Path none = Files.createTempFile("proxies", ".csv");
        Files.writeString(none, "192.0.2.40,8080,DE,20000\n");
        System.setProperty("proxylist.api", ProxyListServer.start(none.toString()));
        Robolectric.buildActivity(FrontHome.class).setup();
        awaitFetch();
        assertTrue(AppUtils.proxyEntries.isEmpty());
    }

    @Test
    public void reconnectTakesTheQueueOrAsksForAProxy() throws Exception {
        // No list server is set here, so clean's closed port makes the start-up fetch fail;
        // awaitFetch lets it end before entries are added by hand.
        var c = Robolectric.buildActivity(FrontHome.class).setup();
        FrontHome a = c.get();
        awaitFetch();
        // With a backlog of 5, the app's connection waits until requestThrough accepts it.
        ServerSocket queued = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        for (String ip : new String[]{"127.0.0.1", "192.0.2.1"}) {
            AppUtils.proxyEntries.add(new HashMap<>(Map.of("ip", ip, "port", "" + queued.getLocalPort())));
        }
        // Reconnect takes one queued entry, leaving one; the request arriving at the local socket
        // shows which entry it used.
        text(a, "Reconnect").performClick();
        assertEquals(1, AppUtils.proxyEntries.size());
        assertEquals("GET http://example.org/ HTTP/1.1", requestThrough(queued));
        idle(1500);
        assertNotNull(text(a, "Connected"));

        // With the queue empty, Reconnect opens a dialog for a typed address instead.
        AppUtils.proxyEntries.clear();
        // A pause without a stop (a screen over the front page) must not double the receivers.
        c.pause().resume();
        text(a, "Reconnect").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ip)).setText("127.0.0.1");
        d.findViewById(R.id.connect).performClick();
        assertEquals("Enter both the ip and the port", ((TextView) d.findViewById(R.id.hint)).getText().toString());
        ServerSocket typed = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        ((EditText) d.findViewById(R.id.port)).setText(String.valueOf(typed.getLocalPort()));
        // Reads LocalBroadcastManager's private receiver map by reflection: after the pause and
        // resume, proxyReceiver must be registered exactly once.
        Map<Object, List<?>> registered = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(a), "mReceivers");
        assertEquals(1, registered.get(ReflectionHelpers.getField(a, "proxyReceiver")).size());
        d.findViewById(R.id.connect).performClick();
        // idle lets the dialog close and the status text update before they are checked.
        idle(0);
        assertFalse(d.isShowing());
        assertNotNull(text(a, "Reconnected"));
        assertEquals("GET http://example.org/ HTTP/1.1", requestThrough(typed));
        queued.close();
        typed.close();
    }
}
