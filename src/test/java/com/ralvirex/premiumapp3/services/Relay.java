package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.host.AppHost;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sits between the app and the server stand-in on 127.0.0.1: forwards each request to the target, or answers a path
 * with the fault a test set. Start it before the feed classes load (their URLs are fixed then).
 */
final class Relay {
    /**
     * Read on each forwarded request while a test may swap it, hence volatile; a test that changes
     * it must put the old value back.
     */
    static volatile String sTarget;
    /**
     * Keyed by path fragment; each value is {status, body, uses left}.
     */
    private static final Map<String, Object[]> sFaults = new ConcurrentHashMap<>();
    /**
     * Keyed by whole path segments, not substrings.
     */
    private static final Map<String, AtomicInteger> sCounts = new ConcurrentHashMap<>();

    static void start() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", Relay::handle);
        server.start();
        // Must be read before the next line overwrites the same setting.
        sTarget = System.getProperty(AppHost.SERVER_SETTING);
        System.setProperty(AppHost.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** The next `times` requests whose path holds `part` are answered with that status and body. */
    static void fault(String part, int status, String body, int times) {
        // A second fault for the same fragment replaces the first, uses included.
        sFaults.put(part, new Object[] {status, body, new AtomicInteger(times)});
    }

    /** How many requests whose path holds `part` came. */
    static int count(String part) {
        // Creates a zero counter for an unseen segment, so asking never fails; for a URI
        // /x/AppLogin?a=1 the segments counted are "", "x", "AppLogin" and "a=1".
        return sCounts.computeIfAbsent(part, key -> new AtomicInteger()).get();
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String uri = exchange.getRequestURI().toString();
        byte[] request = exchange.getRequestBody().readAllBytes();
        int status = -1;
        byte[] body = null;
        for (String part : sFaults.keySet()) {
            Object[] fault = sFaults.get(part);
            // The decrement happens only on a path match; with times 1 the first match sees 1 and
            // fires, later ones see 0, -1 and pass through. If several fragments match, the last
            // one visited sets the answer.
            if (uri.contains(part) && ((AtomicInteger) fault[2]).getAndDecrement() > 0) {
                status = (Integer) fault[0];
                body = ((String) fault[1]).getBytes(StandardCharsets.UTF_8);
            }
        }
        // Faulted requests are counted too.
        for (String part : uri.split("[/?]")) {
            sCounts.computeIfAbsent(part, key -> new AtomicInteger()).incrementAndGet();
        }
        if (body == null) {
            HttpURLConnection connection = (HttpURLConnection) new URL(sTarget + uri).openConnection();
            connection.setRequestMethod(exchange.getRequestMethod());
            // A body is forwarded only when one came, always labelled JSON.
            if (request.length > 0) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.getOutputStream().write(request);
            }
            status = connection.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream.
            try (InputStream in = (status < 400) ? connection.getInputStream() : connection.getErrorStream()) {
                body = in.readAllBytes();
            }
            exchange.getResponseHeaders().set("Content-Type", connection.getContentType());
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
