/*
 * Stand-in for the app's backend server, which is not part of this project: a small HTTP server
 * (JDK com.sun.net.httpserver) that answers the app's form POSTs by the last path segment, computed
 * from the request and a JSON data file (stubs/backend-data.json, or the file that the system
 * property nortazo.data names). It prints one line per request, and the "mail" with each PIN.
 * Registration is the app's expiry check: like a licence server, this stand-in always refuses it.
 */
package com.nortazo.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    private final HttpServer server;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> mailedPins = new ConcurrentHashMap<>();

    /**
     * Starts on the given port (0 for a free one) with the data file given by nortazo.data.
     */
    public Backend(int port) throws IOException {
        this(port, Paths.get(System.getProperty("nortazo.data", "stubs/backend-data.json")));
    }

    public Backend(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The server root, for the app's nortazo.server setting.
     */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /**
     * The last PIN "mailed" to this address, as a user reads it from the mail.
     */
    public String mailedPin(String email) {
        return mailedPins.get(email);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = parseForm(exchange.getRequestBody());
        System.out.println("backend: " + exchange.getRequestMethod() + " " + path + " " + form);
        JsonObject reply = answer(endpoint, form);
        byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String endpoint, Map<String, String> form) {
        JsonObject reply = new JsonObject();
        switch (endpoint) {
            case "verify_reg_pin_v1": {
                String email = value(form, "user_email");
                if (email.isEmpty()) {
                    reply.addProperty("flag", 0);
                    return reply;
                }
                String pin = String.format("%04d", random.nextInt(10000));
                mailedPins.put(email, pin);
                System.out.println("backend: mail to " + email + ": your sign-in PIN is " + pin);
                reply.addProperty("flag", contains(data.getAsJsonArray("users"), email) ? 2 : 1);
                reply.addProperty("pin", pin);
                return reply;
            }
            case "register_user_v11":
            case "register_user_v8":
                reply.addProperty("insert_status", "2");
                reply.add("message", data.get("expired_message"));
                return reply;
            case "list_app_data_v2": {
                JsonObject app = object(data.getAsJsonObject("apps"), value(form, "app_hash"));
                reply.addProperty("flag", app == null ? "0" : "1");
                if (app != null) {
                    reply.add("pdf", array(app, "pdf"));
                    reply.add("video", array(app, "video"));
                }
                return reply;
            }
            case "all_list_data": {
                JsonArray items = new JsonArray();
                for (JsonElement element : array(data.getAsJsonObject("lists"), value(form, "type"))) {
                    JsonObject item = element.getAsJsonObject();
                    if (matches(item, form, "category") && matches(item, form, "subcategory")) {
                        items.add(item);
                    }
                }
                reply.addProperty("flag", items.size() > 0 ? "1" : "0");
                reply.add("data", items);
                return reply;
            }
            case "get_exp_answers":
                for (JsonElement element : data.getAsJsonArray("explanations")) {
                    JsonObject explanation = element.getAsJsonObject();
                    if (explanation.get("school_code").getAsString().equalsIgnoreCase(value(form, "school_code"))
                            && explanation.get("test_code").getAsString().equalsIgnoreCase(value(form, "test_code"))) {
                        reply.addProperty("flag", 1);
                        reply.add("test_explanation", explanation.get("test_explanation"));
                        return reply;
                    }
                }
                reply.addProperty("flag", 0);
                return reply;
            case "edu_community_about_v1": {
                JsonObject community = object(data.getAsJsonObject("communities"), value(form, "community_id"));
                if (community == null) {
                    reply.addProperty("flag", 0);
                    return reply;
                }
                reply = community.deepCopy();
                reply.addProperty("flag", 1);
                return reply;
            }
            default:
                return null;
        }
    }

    /**
     * An empty or missing form value places no condition.
     */
    private static boolean matches(JsonObject item, Map<String, String> form, String key) {
        String wanted = value(form, key);
        return wanted.isEmpty() || (item.has(key) && item.get(key).getAsString().equals(wanted));
    }

    private static String value(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value;
    }

    private static JsonObject object(JsonObject parent, String key) {
        return parent != null && parent.has(key) ? parent.getAsJsonObject(key) : null;
    }

    private static JsonArray array(JsonObject parent, String key) {
        return parent != null && parent.has(key) ? parent.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(readAll(in), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
