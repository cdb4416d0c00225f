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
import java.util.Locale;
import java.util.Map;

public class RestStandIn {

    public static final int PAGE_SIZE = 10;

    public final Gson gson = new Gson();
    public final JsonObject seed;
    public final Map<String, List<JsonObject>> collections = new HashMap<>();
    public final Map<String, JsonElement> objects = new HashMap<>();
    public final List<String> requests = new ArrayList<>();
    public final SignInStandIn signIn = new SignInStandIn(this);
    /** The chat stand-in beside this one, when a run or a test starts it (it counts the unread chat messages). */
    public ChatStandIn chat;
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
                    collection(entry.getKey());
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
        if (feedAction(exchange, method, path)) {
            return;
        }
        if (rewardsAndProfileAction(exchange, method, path)) {
            return;
        }
        if (searchAction(exchange, method, path)) {
            return;
        }
        // Interactions: a submission (POST forms/{id}) is kept under forms/{id}/submissions (the form itself
        // stays at forms/{id}) and answers what the real server works out for it: the seed's "forms/{id}/submitted"
        // object (message, result, reward), else the submission
        if (method.equals("POST") && path.matches("forms/[0-9]+")) {
            JsonObject submission = gson.fromJson(readBody(exchange), JsonObject.class);
            submission.addProperty("id", nextId(collection(path + "/submissions")));
            collection(path + "/submissions").add(submission);
            send(exchange, 200, objects.get(path + "/submitted") instanceof JsonObject ? objects.get(path + "/submitted") : submission);
            return;
        }
        // Interactions: a user's own results (GET forms/{id}?submissionFor={user id}) are the seed's
        // "forms/{id}/results/{user id}" object: the form with the answers that user submitted
        if (method.equals("GET") && path.matches("forms/[0-9]+") && query(exchange).containsKey("submissionFor")) {
            JsonElement results = objects.get(path + "/results/" + query(exchange).get("submissionFor"));
            if (results != null) {
                send(exchange, 200, results);
            } else {
                sendError(exchange, 404, "Not found: " + path + " results");
            }
            return;
        }
        // Notifications: delete-all removes the notifications whose ids the body names, or all of them,
        // and answers {isDeleted, ids} with the ids it removed
        if (method.equals("DELETE") && path.equals("notification/delete-all")) {
            JsonObject body = gson.fromJson(readBody(exchange), JsonObject.class);
            JsonArray ids = body != null && body.has("ids") && body.get("ids").isJsonArray() ? body.getAsJsonArray("ids") : null;
            JsonArray removed = new JsonArray();
            collection("notification").removeIf(each -> (ids == null || ids.contains(each.get("id"))) && addTo(removed, each));
            JsonObject result = new JsonObject();
            result.addProperty("isDeleted", true);
            JsonArray removedIds = new JsonArray();
            removed.forEach(each -> removedIds.add(each.getAsJsonObject().get("id")));
            result.add("ids", removedIds);
            send(exchange, 200, result);
            return;
        }
        // Notifications: multiple-view marks the notifications it names viewed, and answers them
        if (method.equals("PATCH") && path.equals("notification/multiple-view")) {
            JsonArray viewed = new JsonArray();
            for (JsonElement each : gson.fromJson(readBody(exchange), JsonArray.class)) {
                JsonObject notification = find(collection("notification"), each.getAsJsonObject().get("id").getAsString());
                if (notification != null) {
                    notification.addProperty("userInteracted", true);
                    notification.add("viewedOn", each.getAsJsonObject().get("viewedOn"));
                    viewed.add(notification);
                }
            }
            send(exchange, 200, viewed);
            return;
        }
        // Chat: the signed-in user's unread chat messages, as the chat stand-in counts them; notifications:
        // the signed-in user's notifications (the list GET notification answers) not yet viewed
        if (method.equals("GET") && path.equals("notification/count")) {
            JsonObject counts = objects.get(path) instanceof JsonObject ? ((JsonObject) objects.get(path)).deepCopy() : new JsonObject();
            if (chat != null) {
                counts.addProperty("chatCount", chat.unreadCount(currentUser(exchange).get("id").getAsInt()));
            }
            counts.addProperty("notificationCount", collection("notification").stream()
                    .filter(each -> !each.has("userInteracted") || !each.get("userInteracted").getAsBoolean()).count());
            send(exchange, 200, counts);
            return;
        }
        // Chat: a room for the users of the body, found or created among the "chat/room" items
        if (method.equals("POST") && path.equals("chat/room")) {
            JsonObject user = currentUser(exchange);
            send(exchange, 200, ChatStandIn.createRoom(this, user.get("id").getAsInt(), gson.fromJson(readBody(exchange), JsonObject.class)));
            return;
        }
        String parent = path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "";
        String last = path.substring(path.lastIndexOf('/') + 1);
        JsonObject item = collections.containsKey(parent) ? find(collections.get(parent), last) : null;
        String body = method.equals("GET") ? "" : readBody(exchange);
        JsonElement sent = body.isEmpty() ? JsonNull.INSTANCE : gson.fromJson(body, JsonElement.class);
        switch (method) {
            case "GET":
                if (collections.containsKey(path)) {
                    sendPage(exchange, filtered(collections.get(path), query(exchange)), query(exchange));
                } else if (objects.containsKey(path)) {
                    // an object seeded (or stored) for the exact path, e.g. a form's full details, wins over its list row
                    send(exchange, 200, objects.get(path));
                } else if (item != null) {
                    send(exchange, 200, item);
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
                } else if (sent.isJsonArray()) {
                    for (JsonElement each : sent.getAsJsonArray()) {
                        JsonObject added = each.getAsJsonObject();
                        if (!added.has("id")) {
                            added.addProperty("id", nextId(collection(path)));
                        }
                        collection(path).add(added);
                    }
                    send(exchange, 200, sent);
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

    /**
     * Feed: what the real server works out from a post's or a content item's actions, which the generic
     * store can't: a like changes the item's like count and its likers, a comment gets its author and changes the
     * item's comment count, a comment is deleted by its own id, an edited post's message becomes its text, a deleted
     * post leaves the unified feed, a share gets a share link, the posts of a channel are filtered. True when handled.
     */
    public boolean feedAction(HttpExchange exchange, String method, String path) throws IOException {
        String[] parts = path.split("/");
        boolean contentAction = parts.length == 4 && parts[0].equals("content") && parts[1].equals("action");
        if (contentAction && parts[3].equals("like") && method.equals("POST")) {
            JsonObject body = gson.fromJson(readBody(exchange), JsonObject.class);
            boolean like = body != null && body.has("like") && body.get("like").getAsBoolean();
            JsonObject user = currentUser(exchange);
            List<JsonObject> likers = collection(path);
            likers.removeIf(each -> user != null && each.get("id").equals(user.get("id")));
            if (like && user != null) {
                likers.add(0, user.deepCopy());
            }
            JsonObject result = updateItems(parts[2], "liked", like, "likeCount", likers.size());
            send(exchange, 200, result);
            return true;
        }
        if (contentAction && parts[3].equals("comment") && method.equals("POST")) {
            JsonObject comment = gson.fromJson(readBody(exchange), JsonObject.class);
            List<JsonObject> comments = collection(path);
            comment.addProperty("id", nextCommentId());
            JsonObject user = currentUser(exchange);
            if (user != null) {
                comment.add("createdBy", user.deepCopy());
            }
            comment.addProperty("createdOn", java.time.Instant.now().toString());
            comments.add(0, comment);
            updateItems(parts[2], null, false, "commentCount", comments.size());
            send(exchange, 200, comment);
            return true;
        }
        if (contentAction && parts[3].equals("comment") && method.equals("DELETE")) {
            for (Map.Entry<String, List<JsonObject>> entry : collections.entrySet()) {
                String[] key = entry.getKey().split("/");
                JsonObject comment = key.length == 4 && key[1].equals("action") && key[3].equals("comment") ? find(entry.getValue(), parts[2]) : null;
                if (comment != null) {
                    entry.getValue().remove(comment);
                    updateItems(key[2], null, false, "commentCount", entry.getValue().size());
                    JsonObject deleted = new JsonObject();
                    deleted.add("id", comment.get("id"));
                    send(exchange, 200, deleted);
                    return true;
                }
            }
            sendError(exchange, 404, "Not found: " + path);
            return true;
        }
        if (contentAction && parts[3].equals("share") && method.equals("POST")) {
            JsonObject share = new JsonObject();
            share.addProperty("id", Integer.parseInt(parts[2]));
            share.addProperty("shareLink", baseUrl() + "/share/" + parts[2]);
            send(exchange, 200, share);
            return true;
        }
        if (parts.length == 3 && parts[0].equals("social") && parts[1].equals("posts") && method.equals("PUT")) {
            JsonObject post = find(collection("social/posts"), parts[2]);
            JsonObject body = gson.fromJson(readBody(exchange), JsonObject.class);
            if (post == null || body == null) {
                sendError(exchange, 404, "Not found: " + path);
                return true;
            }
            merge(post, body);
            if (body.has("message")) {
                post.add("postText", body.get("message"));
                post.add("rawText", body.get("message"));
            }
            send(exchange, 200, post);
            return true;
        }
        // A new post gets its text and its author and goes to the top of the unified feed
        if (path.equals("social/posts") && method.equals("POST")) {
            JsonObject post = gson.fromJson(readBody(exchange), JsonObject.class);
            post.addProperty("id", nextId(collection(path)));
            post.add("postText", post.get("message"));
            post.add("rawText", post.get("message"));
            post.add("createdBy", currentUser(exchange).deepCopy());
            collection(path).add(post);
            JsonObject feedItem = new JsonObject();
            feedItem.addProperty("feedType", 8);
            feedItem.addProperty("containerType", 8);
            feedItem.add("socialPost", post);
            collection("unifiedfeed").add(0, feedItem);
            send(exchange, 200, post);
            return true;
        }
        // An event's answer is kept with the user who answered, in place of that user's earlier answer
        if (parts.length == 4 && parts[0].equals("content") && parts[1].equals("event") && parts[3].equals("rsvp") && method.equals("POST")) {
            JsonObject answer = gson.fromJson(readBody(exchange), JsonObject.class);
            JsonObject user = currentUser(exchange);
            collection(path).removeIf(each -> each.has("user") && each.getAsJsonObject("user").get("id").equals(user.get("id")));
            answer.addProperty("id", nextId(collection(path)));
            answer.add("user", user.deepCopy());
            collection(path).add(answer);
            send(exchange, 200, answer);
            return true;
        }
        if (parts.length == 3 && parts[0].equals("social") && parts[1].equals("posts") && method.equals("DELETE")) {
            collection("unifiedfeed").removeIf(each -> each.has("socialPost") && each.getAsJsonObject("socialPost").get("id").getAsString().equals(parts[2]));
            return false;
        }
        if (path.equals("social/posts") && method.equals("GET") && query(exchange).containsKey("channelId")) {
            String channelId = query(exchange).get("channelId");
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : collection(path)) {
                if (post.has("channel") && post.getAsJsonObject("channel").get("id").getAsString().equals(channelId)) {
                    posts.add(post);
                }
            }
            sendPage(exchange, posts, query(exchange));
            return true;
        }
        return false;
    }

    /**
     * Rewards and profile: what the real server works out and the generic store can't. A claim
     * (POST reward/claim) is kept under reward/claim with the reward's title and picture and answers the claimed
     * reward; user/edit is the signed-in user: GET answers the user, PUT sets the sent attribute values (by
     * attributeId) and picture on the user; a picture upload (POST media/user, multipart) answers its key.
     * True when handled.
     */
    public boolean rewardsAndProfileAction(HttpExchange exchange, String method, String path) throws IOException {
        if (path.equals("reward/claim") && method.equals("POST")) {
            JsonObject claim = gson.fromJson(readBody(exchange), JsonObject.class);
            JsonObject reward = claim != null && claim.has("rewardId") ? find(collection("reward"), claim.get("rewardId").getAsString()) : null;
            if (reward == null) {
                sendError(exchange, 404, "Not found: reward");
                return true;
            }
            claim.addProperty("id", nextId(collection(path)));
            for (String name : new String[]{"title", "media"}) {
                if (reward.has(name)) {
                    claim.add(name, reward.get(name));
                }
            }
            collection(path).add(claim);
            send(exchange, 200, reward);
            return true;
        }
        // the user's notification permissions are one object: a POST replaces it (and answers it)
        if (path.equals("user/notification-permission") && method.equals("POST")) {
            JsonElement sent = gson.fromJson(readBody(exchange), JsonElement.class);
            objects.put(path, sent);
            send(exchange, 200, sent);
            return true;
        }
        if (path.equals("user/edit") && !objects.containsKey(path)) {
            JsonObject user = currentUser(exchange);
            if (user == null) {
                sendError(exchange, 404, "Not found: " + path);
                return true;
            }
            if (method.equals("PUT")) {
                JsonObject sent = gson.fromJson(readBody(exchange), JsonObject.class);
                if (sent.has("imageUrl") && !sent.get("imageUrl").isJsonNull()) {
                    user.add("profileImageUrl", sent.get("imageUrl"));
                }
                if (sent.has("userAttributes") && user.has("attributes")) {
                    for (JsonElement value : sent.getAsJsonArray("userAttributes")) {
                        JsonObject sentValue = value.getAsJsonObject();
                        for (JsonElement attribute : user.getAsJsonArray("attributes")) {
                            JsonObject stored = attribute.getAsJsonObject();
                            if (sentValue.has("attributeId") && stored.has("attributeId")
                                    && stored.get("attributeId").equals(sentValue.get("attributeId"))) {
                                stored.add("value", sentValue.has("value") ? sentValue.get("value") : JsonNull.INSTANCE);
                            }
                        }
                    }
                }
                collection("user/edit/sent").add(sent);
            }
            send(exchange, 200, user);
            return true;
        }
        // interactions: a survey answer's file or signature (POST media, multipart) answers its key too
        if ((path.equals("media/user") || path.equals("media")) && method.equals("POST")) {
            readBody(exchange);
            JsonObject media = new JsonObject();
            media.addProperty("key", baseUrl() + "/" + path + "/" + (collection(path).size() + 1) + ".jpg");
            collection(path).add(media);
            send(exchange, 200, media);
            return true;
        }
        return false;
    }

    /** The signed-in user of the request, from the user list. */
    public JsonObject currentUser(HttpExchange exchange) {
        try {
            JsonObject claims = signIn.verify(bearer(exchange));
            return claims == null ? null : signIn.findUser(claims.get("id").getAsInt());
        } catch (Exception e) {
            return null;
        }
    }

    /** A comment id not used by any item's comments. */
    public int nextCommentId() {
        int max = 0;
        for (Map.Entry<String, List<JsonObject>> entry : collections.entrySet()) {
            if (entry.getKey().endsWith("/comment")) {
                max = Math.max(max, nextId(entry.getValue()) - 1);
            }
        }
        return max + 1;
    }

    /**
     * Sets the fields of the post or content item with the id, wherever it is kept (social/posts, the unified
     * feed's posts and content), and returns it (or the fields alone when it is kept nowhere).
     */
    public JsonObject updateItems(String id, String flag, boolean flagValue, String count, int countValue) {
        JsonObject result = null;
        List<JsonObject> items = new ArrayList<>(collection("social/posts"));
        for (JsonObject each : collection("unifiedfeed")) {
            for (String key : new String[]{"socialPost", "content"}) {
                if (each.has(key) && each.get(key).isJsonObject()) {
                    items.add(each.getAsJsonObject(key));
                }
            }
        }
        // a recognition's like or comment changes the recognition itself, answered last (GET recognition/{id} shows it)
        items.addAll(collections.getOrDefault("recognition", new ArrayList<>()));
        // a content item's like changes the item itself (GET content/{id} shows it)
        items.addAll(collections.getOrDefault("content", new ArrayList<>()));
        // a birthday's or an anniversary's celebrate (like) changes the milestone itself (the lists show it)
        items.addAll(collections.getOrDefault("milestone/birthdays", new ArrayList<>()));
        items.addAll(collections.getOrDefault("milestone/anniversary", new ArrayList<>()));
        for (JsonObject item : items) {
            if (item.has("id") && item.get("id").getAsString().equals(id)) {
                if (flag != null) {
                    item.addProperty(flag, flagValue);
                }
                item.addProperty(count, countValue);
                result = item;
            }
        }
        if (result == null) {
            result = new JsonObject();
            result.addProperty("id", Integer.parseInt(id));
            if (flag != null) {
                result.addProperty(flag, flagValue);
            }
            result.addProperty(count, countValue);
        }
        return result;
    }

    /**
     * Search, which the generic store can't do: the people search (GET user with "search") answers the
     * seeded users whose fields hold the text (and, with "groupIds", who are in one of the groups), and the unified search (POST unifiedfeed/search with searchText,
     * offset and limit) the seeded "unifiedfeed/search" items that hold it. True when handled.
     */
    public boolean searchAction(HttpExchange exchange, String method, String path) throws IOException {
        // (the people the user can chat with, "chat/user", are searched the same way; the people
        // a form's question picks, "forms/user", are the hub's users)
        // ("chat/user" is worked out from the hub's users and rooms, searched or not; the locations and
        // departments are searched the same way)
        if (method.equals("GET") && (path.equals("user") || path.equals("chat/user") || path.equals("forms/user") || path.equals("location") || path.equals("department"))
                && (query(exchange).containsKey("search") || path.equals("chat/user"))) {
            List<JsonObject> found = matching(path.equals("chat/user") ? chatUsers(exchange) : collection(path.equals("forms/user") ? "user" : path), query(exchange).get("search"));
            String groupIds = query(exchange).get("groupIds");
            if (groupIds != null && !groupIds.isEmpty()) {
                List<String> asked = java.util.Arrays.asList(groupIds.split(","));
                found.removeIf(user -> !user.has("groupIds") || !inGroups(user.getAsJsonArray("groupIds"), asked));
            }
            sendPage(exchange, found, query(exchange));
            return true;
        }
        if (method.equals("POST") && path.equals("unifiedfeed/search")) {
            JsonObject body = gson.fromJson(readBody(exchange), JsonObject.class);
            String text = body != null && body.has("searchText") ? body.get("searchText").getAsString() : "";
            Map<String, String> page = new HashMap<>();
            page.put("offset", body != null && body.has("offset") ? body.get("offset").getAsString() : "0");
            page.put("limit", body != null && body.has("limit") && body.get("limit").getAsInt() > 0 ? body.get("limit").getAsString() : String.valueOf(PAGE_SIZE));
            sendPage(exchange, matching(collection(path), text), page);
            return true;
        }
        return false;
    }

    /**
     * The people the signed-in user can chat with: the hub's other users, each with the roomId of the
     * one-to-one room the two share, where there is one.
     */
    public List<JsonObject> chatUsers(HttpExchange exchange) {
        int me = currentUser(exchange).get("id").getAsInt();
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : collection("user")) {
            if (user.get("id").getAsInt() == me) {
                continue;
            }
            JsonObject person = user.deepCopy();
            for (JsonObject room : collection("chat/room")) {
                if ("individual".equalsIgnoreCase(ChatStandIn.stringOf(room, "roomType")) && ChatStandIn.isMember(room, me)
                        && ChatStandIn.isMember(room, person.get("id").getAsInt()) && room.getAsJsonArray("members").size() == 2) {
                    person.add("roomId", room.get("roomId"));
                }
            }
            users.add(person);
        }
        return users;
    }

    /** The items whose "type" and "status" (where they hold them) are the ones the query asks for. */
    public List<JsonObject> filtered(List<JsonObject> items, Map<String, String> query) {
        List<JsonObject> found = new ArrayList<>(items);
        for (String name : new String[]{"type", "status"}) {
            if (query.containsKey(name)) {
                found.removeIf(item -> item.has(name) && !item.get(name).getAsString().equals(query.get(name)));
            }
        }
        return found;
    }

    public boolean inGroups(JsonArray groups, List<String> asked) {
        for (JsonElement group : groups) {
            if (asked.contains(group.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The items whose JSON holds the text, ignoring case (all of them for an empty text). */
    public List<JsonObject> matching(List<JsonObject> items, String text) {
        List<JsonObject> found = new ArrayList<>();
        String lower = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        for (JsonObject item : items) {
            if (lower.isEmpty() || gson.toJson(item).toLowerCase(Locale.ROOT).contains(lower)) {
                found.add(item);
            }
        }
        return found;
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
