// Stand-in for the proxy-list API that ProxyFetcher asks. GET /proxy answers one proxy of the data
// file (lines "ip,port,country,download speed") matching the query's country[] (any of them) and
// minDownloadSpeed (absent: any), as {"ip":..,"port":..}; successive requests rotate through the
// matches. With no match it answers {"error":..} with status 404.
package proxylist;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ProxyListServer {

    // Starts the server on a free loopback port and returns its base address.
    public static String start(String dataFile) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            if (!line.isBlank()) {
                rows.add(line.trim().split(","));
            }
        }
        AtomicInteger turn = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/proxy", exchange -> {
            List<String> countries = new ArrayList<>();
            int minSpeed = 0;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = URLDecoder.decode(pair, StandardCharsets.UTF_8).split("=", 2);
                if (kv.length == 2 && kv[0].equals("country[]")) {
                    countries.add(kv[1]);
                } else if (kv.length == 2 && kv[0].equals("minDownloadSpeed")) {
                    minSpeed = Integer.parseInt(kv[1]);
                }
            }
            List<String[]> matches = new ArrayList<>();
            for (String[] row : rows) {
                if ((countries.isEmpty() || countries.contains(row[2])) && Integer.parseInt(row[3]) >= minSpeed) {
                    matches.add(row);
                }
            }
            String body = "{\"error\":\"No proxy matches the filters\"}";
            int status = 404;
            if (!matches.isEmpty()) {
                String[] row = matches.get(turn.getAndIncrement() % matches.size());
                body = "{\"ip\":\"" + row[0] + "\",\"port\":" + row[1] + "}";
                status = 200;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // A thread takes the daemon flag of the thread that makes it, so the server's dispatcher
        // thread, made by start(), is a daemon and does not keep the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
