package standin;

/*
 * STAND-IN: a plain replacement for the company's REST server, which can't be had here. It keeps what the app
 * POSTs, PUTs or PATCHes in memory and returns it on GET in the app's BaseModel envelope (data, page, errors,
 * errorMessage), pages lists with offset, and removes on DELETE. What only the real server creates (the hub for
 * a company key, users, menus, styles ...) comes from the JSON seed it is started with; it holds no data of its
 * own. It also hosts the sign-in stand-in (SignInStandIn) under /auth/. Roots: /api/ (hub/domain, logout,
 * refresh-token and legacy calls), /app/ (most calls; a signed-in user's token is required), / (support).
 *
 * Seed: {"hubs": [{"key", "company", "tenant"}], "users": [{"id", "email", "firstName", ...}],
 *        "data": {"<path>": [items] or {object}}}
 * Run alone: java -cp <classpath> standin.RestStandIn seed.json [port]
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestStandIn {

    public static final int PAGE_SIZE = 10;

    public final Gson gson = new Gson();
    public final JsonObject seed;
    public final Map<String, List<JsonObject>> collections = new HashMap<>();
    public final Map<String, JsonElement> objects = new HashMap<>();
    public final List<String> requests = new ArrayList<>();
    public final SignInStandIn signIn = new SignInStandIn(this);
    public HttpServer server;

    public RestStandIn(String seedJson) {
        seed = gson.fromJson(seedJson, JsonObject.class);
        if (seed.has("users")) {
            for (JsonElement user : seed.getAsJsonArray("users")) {
                collection("user").add(user.getAsJsonObject());
            }
        }
        if (seed.has("data")) {
            for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("data").entrySet()) {
                if (entry.getValue().isJsonArray()) {
                    for (JsonElement item : entry.getValue().getAsJsonArray()) {
                        collection(entry.getKey()).add(item.getAsJsonObject());
                    }
                } else {
                    objects.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        RestStandIn standIn = new RestStandIn(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        standIn.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("REST stand-in at " + standIn.baseUrl());
    }

    public RestStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                route(exchange);
            } catch (Exception e) {
                sendError(exchange, 500, String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** host:port, the form the app stores as its api server. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + address();
    }

    public synchronized List<JsonObject> collection(String path) {
        return collections.computeIfAbsent(path, key -> new ArrayList<>());
    }

    public void route(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        synchronized (this) {
            requests.add(method + " " + path);
        }
        if (path.startsWith("auth/")) {
            signIn.handle(exchange, path.substring("auth/".length()));
        } else if (path.equals("api/hub/domain")) {
            findHub(exchange, query(exchange).get("search"));
        } else if (path.equals("api/refresh-token")) {
            JsonObject body = gson.fromJson(readBody(exchange), JsonObject.class);
            JsonObject tokens = signIn.refresh(body == null || !body.has("refreshToken") ? null : body.get("refreshToken").getAsString());
            if (tokens == null) {
                sendError(exchange, 401, "Session expired");
            } else {
                send(exchange, 200, tokens);
            }
        } else if (path.equals("support")) {
            store(exchange, method, path);
        } else if (path.startsWith("api/") || path.startsWith("app/")) {
            String token = bearer(exchange);
            if (signIn.verify(token) == null) {
                sendError(exchange, 401, "Unauthorized");
            } else if (path.equals("api/logout")) {
                signIn.revoke(token);
                send(exchange, 200, new JsonObject());
            } else {
                store(exchange, method, path.substring(4));
            }
        } else {
            sendError(exchange, 404, "Not found: " + path);
        }
    }

    public void findHub(HttpExchange exchange, String key) throws IOException {
        if (seed.has("hubs") && key != null) {
            for (JsonElement element : seed.getAsJsonArray("hubs")) {
                JsonObject hub = element.getAsJsonObject();
                if (hub.get("key").getAsString().equalsIgnoreCase(key.trim())) {
                    JsonObject domain = hub.deepCopy();
                    domain.remove("key");
                    if (!domain.has("authenticationURL")) {
                        domain.addProperty("authenticationURL", baseUrl() + "/auth/login");
                    }
                    send(exchange, 200, domain);
                    return;
                }
            }
        }
        sendError(exchange, 404, "No company found for this key");
    }

    /** The generic store: collections of items with ids, and single objects. */
    public synchronized void store(HttpExchange exchange, String method, String path) throws IOException {
        if (path.equals("hub/user/register-device")) {
            path = "hub/user/device";
        }
        String parent = path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "";
        String last = path.substring(path.lastIndexOf('/') + 1);
        JsonObject item = collections.containsKey(parent) ? find(collections.get(parent), last) : null;
        String body = method.equals("GET") ? "" : readBody(exchange);
        JsonElement sent = body.isEmpty() ? JsonNull.INSTANCE : gson.fromJson(body, JsonElement.class);
        switch (method) {
            case "GET":
                if (collections.containsKey(path)) {
                    sendPage(exchange, collections.get(path), query(exchange));
                } else if (item != null) {
                    send(exchange, 200, item);
                } else if (objects.containsKey(path)) {
                    send(exchange, 200, objects.get(path));
                } else {
                    sendError(exchange, 404, "Not found: " + path);
                }
                return;
            case "POST":
                if (sent.isJsonObject()) {
                    JsonObject added = sent.getAsJsonObject();
                    if (!added.has("id")) {
                        added.addProperty("id", nextId(collection(path)));
                    }
                    collection(path).add(added);
                    send(exchange, 200, added);
                } else {
                    objects.put(path, sent);
                    send(exchange, 200, sent);
                }
                return;
            case "PUT":
            case "PATCH":
                if (item != null && sent.isJsonObject()) {
                    merge(item, sent.getAsJsonObject());
                    send(exchange, 200, item);
                } else if (objects.get(path) instanceof JsonObject && sent.isJsonObject() && method.equals("PATCH")) {
                    merge((JsonObject) objects.get(path), sent.getAsJsonObject());
                    send(exchange, 200, objects.get(path));
                } else {
                    objects.put(path, sent);
                    send(exchange, 200, sent);
                }
                return;
            case "DELETE":
                if (item != null) {
                    collections.get(parent).remove(item);
                    send(exchange, 200, item);
                } else if (collections.containsKey(path) && sent.isJsonObject()) {
                    JsonArray removed = new JsonArray();
                    collections.get(path).removeIf(each -> matches(each, sent.getAsJsonObject()) && addTo(removed, each));
                    send(exchange, 200, removed);
                } else if (objects.remove(path) != null) {
                    send(exchange, 200, new JsonObject());
                } else {
                    sendError(exchange, 404, "Not found: " + path);
                }
                return;
            default:
                sendError(exchange, 405, "Method not allowed");
        }
    }

    public JsonObject find(List<JsonObject> items, String id) {
        for (JsonObject each : items) {
            if (each.has("id") && each.get("id").getAsString().equals(id)) {
                return each;
            }
        }
        return null;
    }

    public int nextId(List<JsonObject> items) {
        int max = 0;
        for (JsonObject each : items) {
            if (each.has("id") && each.get("id").getAsJsonPrimitive().isNumber()) {
                max = Math.max(max, each.get("id").getAsInt());
            }
        }
        return max + 1;
    }

    public void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            into.add(entry.getKey(), entry.getValue());
        }
    }

    /** Whether every field the two share has the same value. */
    public boolean matches(JsonObject item, JsonObject fields) {
        for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
            if (item.has(entry.getKey()) && !item.get(entry.getKey()).equals(entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    public boolean addTo(JsonArray array, JsonObject item) {
        array.add(item);
        return true;
    }

    public void sendPage(HttpExchange exchange, List<JsonObject> items, Map<String, String> query) throws IOException {
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : PAGE_SIZE;
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++) {
            data.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("offset", offset);
        page.addProperty("limit", limit);
        page.addProperty("total", items.size());
        page.addProperty("hasMore", offset + limit < items.size());
        JsonObject envelope = new JsonObject();
        envelope.add("data", data);
        envelope.add("page", page);
        sendText(exchange, 200, "application/json", gson.toJson(envelope));
    }

    public void send(HttpExchange exchange, int status, JsonElement data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.add("data", data);
        sendText(exchange, status, "application/json", gson.toJson(envelope));
    }

    public void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject envelope = new JsonObject();
        JsonArray errors = new JsonArray();
        errors.add(message);
        envelope.add("errors", errors);
        envelope.addProperty("errorMessage", message);
        sendText(exchange, status, "application/json", gson.toJson(envelope));
    }

    public void sendText(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }

    public static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return values;
    }

    public static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring("Bearer ".length()) : null;
    }
}
