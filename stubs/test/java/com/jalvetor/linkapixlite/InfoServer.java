/*
 * Stand-in for the game's info message service: a small HTTP server on 127.0.0.1. It answers the
 * GET that NetHelper.getInfoString sends (e, v, g, l) with the "msg~link~type[~text]" line its
 * data file holds for the request's language (lines "language=reply"), and an empty body when it
 * has none. Run: java -cp target/test-classes com.jalvetor.linkapixlite.InfoServer PORT FILE
 */
package com.jalvetor.linkapixlite;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class InfoServer {
    public final Map<String, String> Lines = new ConcurrentHashMap<>();
    public final AtomicInteger Requests = new AtomicInteger();
    private final HttpServer server;

    public InfoServer(int port, String dataFile) throws IOException {
        if (dataFile != null) {
            for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
                int eq = line.indexOf('=');
                if (eq > 0) Lines.put(line.substring(0, eq).trim(), line.substring(eq + 1));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Requests.incrementAndGet();
            String language = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("l=")) language = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
            }
            byte[] body = Lines.getOrDefault(language, "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address to put in NetHelper.SERVICE_URL; the query follows it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app-info?";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        InfoServer server = new InfoServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("info service at " + server.url());
    }
}
