// Replacement for the app's backend (a game server, not rebuilt): one small HTTP server on this
// machine's loopback that serves the app's routes from backend.json. A form's "dcne" field is
// decoded with Vlog (the same encoding as the app's), plain form fields are read as they are.
// Start it, then set the system property "api.base.url" to url() before the app starts.
package com.kxqpt.tutu.server;

import com.bytedance.sdk.b.a.Vlog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendServer implements AutoCloseable {
    /** A request the server answered: its route and its (decoded) form fields. */
    public static final class Received {
        public final String route;
        public final Map<String, String> fields;

        Received(String route, Map<String, String> fields) {
            this.route = route;
            this.fields = fields;
        }
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    private final JsonObject data;
    private final Map<String, String> overrides = new ConcurrentHashMap<>();
    private final HttpServer server;

    private BackendServer() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Answers route with this body from now on, in place of the data file's. */
    public void reply(String route, String body) {
        overrides.put(route, body);
    }

    /** Back to the data file's answers, with no requests seen. */
    public void reset() {
        overrides.clear();
        received.clear();
    }

    public List<Received> received(String route) {
        return received.stream().filter(r -> r.route.equals(route)).collect(java.util.stream.Collectors.toList());
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().substring(1);
        if (route.startsWith("files/")) {
            JsonElement file = data.getAsJsonObject("files").get(route.substring(6));
            send(exchange, file == null ? 404 : 200, file == null ? "" : file.getAsString(), "application/octet-stream");
            return;
        }
        Map<String, String> fields = readForm(exchange);
        received.add(new Received(route, fields));
        String override = overrides.get(route);
        if (override != null) {
            send(exchange, 200, override, "application/json");
            return;
        }
        JsonElement body = answer(route, fields);
        if (body == null) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"no route " + route + "\"}", "application/json");
        } else {
            send(exchange, 200, body.toString(), "application/json");
        }
    }

    private JsonElement answer(String route, Map<String, String> fields) {
        JsonElement entry = data.get(route);
        if (entry == null) return null;
        switch (route) {
            case "app/tpk": {
                JsonObject reply = entry.deepCopy().getAsJsonObject();
                JsonObject body = reply.getAsJsonObject("data");
                body.addProperty("scalar", Vlog.i(null, body.get("scalar").toString()));
                return reply;
            }
            case "common/config": {
                JsonElement config = entry.getAsJsonObject().get(fields.getOrDefault("key", ""));
                JsonObject reply = new JsonObject();
                if (config == null) {
                    reply.addProperty("code", 1);
                    reply.addProperty("msg", "unknown config window");
                    return reply;
                }
                JsonObject body = new JsonObject();
                body.addProperty("config", Vlog.i(null, config.toString()));
                reply.addProperty("code", 0);
                reply.add("data", body);
                return reply;
            }
            case "Feedback/getList": {
                // pos is the index of the page asked for; the reply's pos names the next one.
                JsonArray pages = entry.getAsJsonArray();
                String pos = fields.get("pos");
                int page = pos == null || pos.isEmpty() ? 0 : Integer.parseInt(pos);
                JsonObject body = new JsonObject();
                body.addProperty("pos", page + 1 < pages.size() ? String.valueOf(page + 1) : "");
                body.add("list", page < pages.size() ? pages.get(page) : new JsonArray());
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 0);
                reply.add("data", body);
                return reply;
            }
            default:
                return entry;
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), fields);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
        String dcne = fields.remove("dcne");
        if (dcne != null) {
            JsonObject decoded = JsonParser.parseString(Vlog.d(null, dcne)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : decoded.entrySet()) fields.put(e.getKey(), e.getValue().getAsString());
        }
        return fields;
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
