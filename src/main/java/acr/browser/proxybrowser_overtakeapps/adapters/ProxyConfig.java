/*
 * A single static helper that routes the app's Java-level HTTP and HTTPS connections through one
 * proxy by setting system properties.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import android.content.Context;

public class ProxyConfig {

    /**
     * Sets the JVM proxy properties, so every HTTP and HTTPS connection the app opens afterwards
     * goes through ip:port. Local hosts stay direct (the default http.nonProxyHosts).
     */
    public static void connect(Context c, String ip, String port) {
        // ip and port are stored exactly as given, and HTTP and HTTPS get the same host and port.
        System.setProperty("http.proxyHost", ip);
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", ip);
        System.setProperty("https.proxyPort", port);
    }
}
