// Stand-in for the game's config server (not rebuilt): a small JDK HttpServer on this machine's loopback address.
// GET /config answers the JSON that AdConfig reads, computed from the query: ads on when the install came with a
// campaign (a deeplink pair or a referer, that is any parameter but lang), off otherwise; adsUrl is /page on this
// server with the received query. GET /page serves a plain page. POST /token keeps the push tokens it receives.
package com.quaravan.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigServer {
    public final List<String> tokens = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Port 0 takes a free one. */
    public ConfigServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            boolean campaign = false;
            for (String pair : query == null ? new String[0] : query.split("&")) {
                campaign |= !pair.startsWith("lang=");
            }
            JsonObject config = new JsonObject();
            config.addProperty("adsEnabled", campaign);
            config.addProperty("adsUrl", getUrl() + "page?" + (query == null ? "" : query));
            answer(exchange, "application/json", config.toString());
        });
        server.createContext("/page", exchange -> answer(exchange, "text/html",
                "<html><body><h1>Offer</h1><p>" + exchange.getRequestURI().getRawQuery() + "</p></body></html>"));
        server.createContext("/token", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                if (pair.startsWith("token=")) {
                    tokens.add(URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8));
                }
            }
            answer(exchange, "text/plain", "");
        });
    }

    private static void answer(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public ConfigServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to set as ConfigService.BASE_URL_PROPERTY. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }
}
