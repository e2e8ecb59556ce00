/*
 * Stand-in for the app's own server, which cannot be had here. A small HTTP server on a free
 * loopback port that answers as the app's server does for any host, with the data files beside
 * it; start() also points the JVM's HTTP proxy at it (the network setting), so every request the
 * app makes on HttpURLConnection reaches it. It routes by what a request carries (its method,
 * parameter values and file names), never by a path.
 */
package com.pelvavex.photosuit.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvavex.photosuit.http.AdRequestManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer implements HttpHandler {

    /** Parameter values the app's own requests carry in plain text. */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String STORE = "Google Play Store";
    private static final String WALLPAPER_FILE = "wallpaper.jpg";

    private static HttpServer server;
    private static final List<Map<String, String>> crashReports =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Starts the server once and points http.proxyHost/http.proxyPort at it; returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", new StandInServer());
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    /** The crash-report forms posted so far, each field by name. */
    public static List<Map<String, String>> crashReports() {
        synchronized (crashReports) {
            return new ArrayList<Map<String, String>>(crashReports);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String file = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            if (file.equals(WALLPAPER_FILE)) {
                byte[] image = wallpaperImage(path);
                reply(exchange, image == null ? 404 : 200, "image/png", image);
            } else if ("POST".equals(exchange.getRequestMethod())) {
                crashReports.add(parseForm(new String(AdRequestManager.readAll(exchange.getRequestBody()), "UTF-8")));
                reply(exchange, 200, "application/json", "{\"statuscode\":1}".getBytes("UTF-8"));
            } else if (query.containsValue(STORE)) {
                reply(exchange, 200, "application/json", data("settings.json"));
            } else if (query.containsValue(API_KEY)) {
                reply(exchange, 200, "application/json", wallpaperPage(new ArrayList<String>(query.values())));
            } else if (query.isEmpty() && (file.endsWith(".png") || file.endsWith(".jpg"))) {
                // By its folder and file name: a category's own thumbnail or step, a promotion tile.
                String[] parts = path.split("/");
                byte[] image = parts.length < 2 ? null : data("images/" + parts[parts.length - 2] + "/" + file);
                reply(exchange, image == null ? 404 : 200, "image/png", image);
            } else {
                reply(exchange, 200, "application/json", data("categories.json"));
            }
        } finally {
            exchange.close();
        }
    }

    /** The page at the offset and size the request carries: the two number values after the key. */
    private static byte[] wallpaperPage(List<String> values) throws IOException {
        int key = values.indexOf(API_KEY);
        int offset = Integer.parseInt(values.get(key + 1));
        int size = Integer.parseInt(values.get(key + 2));
        JsonArray all = wallpapers();
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + size); i++) {
            page.add(all.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("statuscode", page.size() > 0 ? 1 : 0);
        reply.addProperty("total_count", all.size());
        reply.add("imageData", page);
        return reply.toString().getBytes("UTF-8");
    }

    /**
     * A wallpaper's image. Its id stands in the folder name three above the file, between a key
     * and ten digits; the longest held id that ends that part is the one.
     */
    private static byte[] wallpaperImage(String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length < 4 || parts[parts.length - 4].length() <= 10) {
            return null;
        }
        String folder = parts[parts.length - 4];
        String keyAndId = folder.substring(0, folder.length() - 10);
        String found = null;
        for (JsonElement wallpaper : wallpapers()) {
            String id = wallpaper.getAsJsonObject().get("id").getAsString();
            if (keyAndId.endsWith(id) && (found == null || id.length() > found.length())) {
                found = id;
            }
        }
        return found == null ? null : data("images/wallpaper_" + found + ".png");
    }

    private static JsonArray wallpapers() throws IOException {
        return new Gson().fromJson(new InputStreamReader(
                StandInServer.class.getResourceAsStream("data/wallpapers.json"), "UTF-8"), JsonArray.class);
    }

    private static byte[] data(String name) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("data/" + name);
        return in == null ? null : AdRequestManager.readAll(in);
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (form != null && form.length() > 0) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
