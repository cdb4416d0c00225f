package standin;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the chat server (socket.io, on netty-socketio), for runs and tests on loopback. A connection
 * carries the user's token and tenant in its query; the token must be one the sign-in stand-in issued. The rooms
 * are the REST stand-in's "chat/room" items ({roomId, roomName, roomType "individual" or "group", members [user
 * ids], image}), from the seed or created by the app's POST chat/room; the messages are kept here in memory.
 * It answers the events the app's ChatSync emits, with the answers its ChatEventListener handles:
 * "sync" {offset} -> the user's rooms as chat list rows (latest message, unread count), paged;
 * "history" {roomId, from, to} -> the room's messages sent after from and before to, newest first, paged;
 * "message" {roomId, type, message, localMessageId} -> stored, acknowledged with its id and date, and pushed
 * ("add") to the room's other connections; "read" {roomId} -> the others' messages count as read and the senders
 * get "status" (1, read); "delete" {roomId, messageIds} -> the sender's own messages are deleted (answer and
 * "remove" to the others); "details" {roomId} -> the room's name, image and members; "info" {roomId, messageId}
 * -> who read the sender's own message; "typing" {roomId} is relayed. Groups: "createGroup" {name, image,
 * participants} makes a group room owned by its creator; its owner alone may "updateGroup" {roomId, name, image},
 * "deleteGroup" {roomId} and "removeGroupUser" {roomId, userIds} (others get permission {isAllowed: false}); "details"
 * marks the owner among the participants. No canned messages: only what clients send.
 */
public class ChatStandIn {

    public static final int PAGE_SIZE = 20;
    public static final int ROOM_PAGE_SIZE = 10;
    public static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public final RestStandIn rest;
    public final Gson gson = new Gson();
    public final Map<String, List<JsonObject>> messages = new HashMap<>();
    public final Map<SocketIOClient, Integer> users = new ConcurrentHashMap<>();
    /** What the clients asked, in order: the event, the user and the payload ("history 7 {...}"). */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    public SocketIOServer server;
    public final ChatFileStandIn files = new ChatFileStandIn(this);
    public int port;
    public long lastSent;

    public ChatStandIn(RestStandIn rest) {
        this.rest = rest;
        rest.chat = this;
    }

    /** The user's unread messages over all the user's rooms. */
    public int unreadCount(int userId) {
        int count = 0;
        for (JsonObject room : roomsOf(userId)) {
            count += row(room, userId).get("unreadCount").getAsInt();
        }
        return count;
    }

    public static void main(String[] args) throws Exception {
        RestStandIn rest = new RestStandIn(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        rest.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        ChatStandIn chat = new ChatStandIn(rest).start(args.length > 2 ? Integer.parseInt(args[2]) : 0);
        System.out.println("REST stand-in at " + rest.baseUrl() + ", chat stand-in at " + chat.address());
    }

    public ChatStandIn start(int port) throws Exception {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setAuthorizationListener(data -> userOf(data.getSingleUrlParam("token")) != null);
        // the chat server's REST endpoints (uploads, files) on the same port (ChatFileStandIn)
        config.setAllowCustomRequests(true);
        // long polling only: with netty-socketio 1.7.19 and the app's socket.io client 0.6.0, a websocket upgrade
        // now and then stalls, and what the client sends meanwhile never arrives
        config.setTransports(Transport.POLLING);
        config.setMaxHttpContentLength(32 * 1024 * 1024);
        server = new SocketIOServer(config);
        server.setPipelineFactory(files.pipeline());
        server.addConnectListener(client -> users.put(client, userOf(client.getHandshakeData().getSingleUrlParam("token"))));
        server.addDisconnectListener(users::remove);
        server.addEventListener("sync", Map.class, (client, data, ack) -> answer(ack, sync(client, log("sync", client, data))));
        server.addEventListener("history", Map.class, (client, data, ack) -> answer(ack, history(client, log("history", client, data))));
        server.addEventListener("message", Map.class, (client, data, ack) -> answer(ack, message(client, log("message", client, data))));
        server.addEventListener("read", Map.class, (client, data, ack) -> answer(ack, read(client, log("read", client, data))));
        server.addEventListener("delete", Map.class, (client, data, ack) -> answer(ack, delete(client, log("delete", client, data))));
        server.addEventListener("typing", Map.class, (client, data, ack) -> typing(client, log("typing", client, data)));
        // Groups: created, edited, deleted and a member removed; only the owner edits
        server.addEventListener("createGroup", Map.class, (client, data, ack) -> answer(ack, createGroup(client, log("createGroup", client, data))));
        server.addEventListener("updateGroup", Map.class, (client, data, ack) -> answer(ack, group(client, log("updateGroup", client, data), "update")));
        server.addEventListener("deleteGroup", Map.class, (client, data, ack) -> answer(ack, group(client, log("deleteGroup", client, data), "delete")));
        server.addEventListener("removeGroupUser", Map.class, (client, data, ack) -> answer(ack, group(client, log("removeGroupUser", client, data), "remove")));
        server.addEventListener("details", Map.class, (client, data, ack) -> answer(ack, details(client, log("details", client, data))));
        server.addEventListener("info", Map.class, (client, data, ack) -> answer(ack, info(client, log("info", client, data))));
        server.start();
        return this;
    }

    public Map<?, ?> log(String event, SocketIOClient client, Map<?, ?> data) {
        requests.add(event + " " + users.get(client) + " " + gson.toJson(data));
        return data;
    }

    /** The requests of the event, in order. */
    public List<String> requests(String event) {
        List<String> found = new ArrayList<>();
        synchronized (requests) {
            for (String request : requests) {
                if (request.startsWith(event + " ")) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    public void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** host:port, the form the app stores as its chat server. */
    public String address() {
        return "127.0.0.1:" + port;
    }

    public Integer userOf(String token) {
        try {
            JsonObject claims = rest.signIn.verify(token);
            return claims == null ? null : claims.get("id").getAsInt();
        } catch (Exception e) {
            return null;
        }
    }

    public static void answer(AckRequest ack, JsonObject answer) {
        if (ack.isAckRequested() && answer != null) {
            ack.sendAckData(answer.toString());
        }
    }

    public static String text(Map<?, ?> data, String name) {
        Object value = data == null ? null : data.get(name);
        return value == null ? "" : String.valueOf(value);
    }

    public static JsonObject envelope(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("errors", new JsonArray());
        return answer;
    }

    public static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        JsonArray errors = new JsonArray();
        errors.add(message);
        answer.add("errors", errors);
        return answer;
    }

    public static JsonObject page(int offset, int limit, int total) {
        JsonObject page = new JsonObject();
        page.addProperty("offset", offset);
        page.addProperty("limit", limit);
        page.addProperty("total", total);
        page.addProperty("hasMore", offset + limit < total);
        return page;
    }

    /** The rooms the user is a member of (the REST stand-in's "chat/room" items). */
    public List<JsonObject> roomsOf(int userId) {
        List<JsonObject> rooms = new ArrayList<>();
        synchronized (rest) {
            for (JsonObject room : rest.collection("chat/room")) {
                if (isMember(room, userId)) {
                    rooms.add(room.deepCopy());
                }
            }
        }
        return rooms;
    }

    public JsonObject room(String roomId) {
        synchronized (rest) {
            for (JsonObject room : rest.collection("chat/room")) {
                if (room.has("roomId") && room.get("roomId").getAsString().equals(roomId)) {
                    return room.deepCopy();
                }
            }
        }
        return null;
    }

    public static boolean isMember(JsonObject room, int userId) {
        if (room.has("members")) {
            for (JsonElement member : room.getAsJsonArray("members")) {
                if (member.getAsInt() == userId) {
                    return true;
                }
            }
        }
        return false;
    }

    public JsonObject user(int id) {
        synchronized (rest) {
            JsonObject user = rest.signIn.findUser(id);
            JsonObject from = new JsonObject();
            from.addProperty("id", id);
            if (user != null) {
                for (String name : new String[]{"firstName", "lastName", "profileUrl", "avatarUrl"}) {
                    if (user.has(name)) {
                        from.add(name, user.get(name));
                    }
                }
            }
            return from;
        }
    }

    public List<JsonObject> messagesOf(String roomId) {
        synchronized (rest) {
            return messages.computeIfAbsent(roomId, key -> new ArrayList<>());
        }
    }

    /** The room as a row of the user's chat list: the other person's name for a one-to-one room. */
    public JsonObject row(JsonObject room, int userId) {
        synchronized (rest) {
            return rowOf(room, userId);
        }
    }

    public JsonObject rowOf(JsonObject room, int userId) {
        JsonObject row = new JsonObject();
        String roomId = room.get("roomId").getAsString();
        String type = room.has("roomType") ? room.get("roomType").getAsString() : "individual";
        row.addProperty("roomId", roomId);
        row.addProperty("roomType", type);
        row.addProperty("roomName", room.has("roomName") ? room.get("roomName").getAsString() : "");
        row.addProperty("image", room.has("image") ? room.get("image").getAsString() : "");
        if ("individual".equalsIgnoreCase(type)) {
            for (JsonElement member : room.getAsJsonArray("members")) {
                if (member.getAsInt() != userId) {
                    JsonObject other = user(member.getAsInt());
                    row.addProperty("otherUserId", member.getAsInt());
                    row.add("firstName", other.get("firstName"));
                    row.add("lastName", other.get("lastName"));
                    if (other.has("profileUrl")) {
                        row.add("image", other.get("profileUrl"));
                    }
                    if (!room.has("roomName") || room.get("roomName").getAsString().isEmpty()) {
                        row.addProperty("roomName", (other.has("firstName") ? other.get("firstName").getAsString() : "")
                                + (other.has("lastName") ? " " + other.get("lastName").getAsString() : ""));
                    }
                }
            }
        }
        List<JsonObject> list = messagesOf(roomId);
        int unread = 0;
        for (JsonObject message : list) {
            if (message.getAsJsonObject("from").get("id").getAsInt() != userId && !readBy(message).contains(userId)) {
                unread++;
            }
        }
        row.addProperty("unreadCount", unread);
        if (!list.isEmpty()) {
            JsonObject last = list.get(list.size() - 1);
            row.add("messageId", last.get("id"));
            row.add("message", last.get("message"));
            row.add("messageType", last.get("type"));
            row.add("sentDate", last.get("sentDate"));
            row.add("isDeleted", last.get("isDeleted"));
            row.add("from", last.get("from"));
        } else {
            row.addProperty("sentDate", room.has("createdDate") ? room.get("createdDate").getAsString() : "");
        }
        return row;
    }

    public static List<Integer> readBy(JsonObject message) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement id : message.getAsJsonArray("readBy")) {
            ids.add(id.getAsInt());
        }
        return ids;
    }

    /** A copy of the stored message as the app gets it (who read it stays here). */
    public static JsonObject shown(JsonObject message) {
        JsonObject copy = message.deepCopy();
        copy.remove("readBy");
        return copy;
    }

    public JsonObject sync(SocketIOClient client, Map<?, ?> data) {
        int userId = users.get(client);
        int offset = 0;
        try {
            offset = (int) Double.parseDouble(text(data, "offset"));
        } catch (NumberFormatException e) {
            offset = 0;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject room : roomsOf(userId)) {
            rows.add(row(room, userId));
        }
        rows.sort((a, b) -> stringOf(b, "sentDate").compareTo(stringOf(a, "sentDate")));
        JsonArray pageRows = new JsonArray();
        for (int i = offset; i < Math.min(rows.size(), offset + ROOM_PAGE_SIZE); i++) {
            pageRows.add(rows.get(i));
        }
        JsonObject answer = envelope(pageRows);
        answer.add("page", page(offset, ROOM_PAGE_SIZE, rows.size()));
        return answer;
    }

    public static String stringOf(JsonObject item, String name) {
        return item.has(name) && !item.get(name).isJsonNull() ? item.get(name).getAsString() : "";
    }

    public JsonObject history(SocketIOClient client, Map<?, ?> data) {
        synchronized (rest) {
            return historyOf(client, data);
        }
    }

    public JsonObject historyOf(SocketIOClient client, Map<?, ?> data) {
        int userId = users.get(client);
        JsonObject room = room(text(data, "roomId"));
        if (room == null || !isMember(room, userId)) {
            return error("No such room");
        }
        String from = text(data, "from");
        String to = text(data, "to");
        List<JsonObject> list = messagesOf(text(data, "roomId"));
        JsonArray answer = new JsonArray();
        int count = 0;
        for (int i = list.size() - 1; i >= 0 && count < PAGE_SIZE; i--) {
            String sent = list.get(i).get("sentDate").getAsString();
            if ((from.isEmpty() || sent.compareTo(from) > 0) && (to.isEmpty() || sent.compareTo(to) < 0)) {
                answer.add(shown(list.get(i)));
                count++;
            }
        }
        JsonObject result = envelope(answer);
        result.add("page", page(0, PAGE_SIZE, answer.size()));
        return result;
    }

    /** A date after every date given so far, so that the room's messages keep their order. */
    public String nextDate() {
        synchronized (rest) {
            return dateAfterLast();
        }
    }

    public String dateAfterLast() {
        long now = Math.max(System.currentTimeMillis(), lastSent + 1);
        lastSent = now;
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(now));
    }

    public JsonObject message(SocketIOClient client, Map<?, ?> data) {
        int userId = users.get(client);
        JsonObject room = room(text(data, "roomId"));
        if (room == null || !isMember(room, userId)) {
            return error("No such room");
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", UUID.randomUUID().toString());
        message.addProperty("roomId", room.get("roomId").getAsString());
        message.addProperty("roomType", room.has("roomType") ? room.get("roomType").getAsString() : "individual");
        message.addProperty("roomName", room.has("roomName") ? room.get("roomName").getAsString() : "");
        message.addProperty("roomImage", room.has("image") ? room.get("image").getAsString() : "");
        message.addProperty("type", text(data, "type").isEmpty() ? "text" : text(data, "type"));
        message.addProperty("message", text(data, "message"));
        message.addProperty("rawMessage", text(data, "message"));
        message.addProperty("localMessageId", text(data, "localMessageId"));
        message.addProperty("sentDate", nextDate());
        message.addProperty("status", 0);
        message.addProperty("isDeleted", false);
        message.addProperty("notification", false);
        message.add("from", user(userId));
        if (data.get("attachment") instanceof Map) {
            message.add("attachment", gson.toJsonTree(data.get("attachment")));
        }
        if (data.get("mentionUsers") instanceof List) {
            message.add("mentionUsers", gson.toJsonTree(data.get("mentionUsers")));
        }
        message.add("readBy", new JsonArray());
        synchronized (rest) {
            messagesOf(message.get("roomId").getAsString()).add(message);
        }
        JsonObject added = envelope(shown(message));
        for (Map.Entry<SocketIOClient, Integer> each : users.entrySet()) {
            if (each.getKey() != client && isMember(room, each.getValue())) {
                each.getKey().sendEvent("add", added.toString());
            }
        }
        JsonObject sent = new JsonObject();
        sent.add("id", message.get("id"));
        sent.add("sentDate", message.get("sentDate"));
        sent.add("localMessageId", message.get("localMessageId"));
        return envelope(sent);
    }

    public JsonObject read(SocketIOClient client, Map<?, ?> data) {
        int userId = users.get(client);
        String roomId = text(data, "roomId");
        JsonObject room = room(roomId);
        if (room == null || !isMember(room, userId)) {
            return error("No such room");
        }
        Map<Integer, JsonArray> readOfSender = new HashMap<>();
        synchronized (rest) {
            for (JsonObject message : messagesOf(roomId)) {
                int sender = message.getAsJsonObject("from").get("id").getAsInt();
                if (sender != userId && !readBy(message).contains(userId)) {
                    message.getAsJsonArray("readBy").add(userId);
                    message.addProperty("status", 1);
                    JsonObject status = new JsonObject();
                    status.add("messageId", message.get("id"));
                    status.addProperty("status", 1);
                    readOfSender.computeIfAbsent(sender, key -> new JsonArray()).add(status);
                }
            }
        }
        // read status reaches the sender in one-to-one rooms
        if ("individual".equalsIgnoreCase(stringOf(room, "roomType"))) {
            for (Map.Entry<SocketIOClient, Integer> each : users.entrySet()) {
                JsonArray statuses = readOfSender.get(each.getValue());
                if (statuses != null) {
                    each.getKey().sendEvent("status", envelope(statuses).toString());
                }
            }
        }
        return envelope(new JsonObject());
    }

    public JsonObject delete(SocketIOClient client, Map<?, ?> data) {
        int userId = users.get(client);
        JsonObject room = room(text(data, "roomId"));
        if (room == null || !isMember(room, userId)) {
            return error("No such room");
        }
        Object ids = data.get("messageIds");
        JsonArray deleted = new JsonArray();
        synchronized (rest) {
            for (JsonObject message : messagesOf(room.get("roomId").getAsString())) {
                if (ids instanceof List && ((List<?>) ids).contains(message.get("id").getAsString())
                        && message.getAsJsonObject("from").get("id").getAsInt() == userId) {
                    message.addProperty("isDeleted", true);
                    deleted.add(message.get("id"));
                }
            }
        }
        JsonObject removed = new JsonObject();
        removed.add("messageIds", deleted);
        JsonObject answer = envelope(removed);
        for (Map.Entry<SocketIOClient, Integer> each : users.entrySet()) {
            if (each.getKey() != client && isMember(room, each.getValue())) {
                each.getKey().sendEvent("remove", answer.toString());
            }
        }
        return answer;
    }

    /** "details" {roomId}: the room's name, image and members (participants), for a member of the room. */
    public JsonObject details(SocketIOClient client, Map<?, ?> data) {
        int userId = users.get(client);
        JsonObject room = room(text(data, "roomId"));
        if (room == null || !isMember(room, userId)) {
            return error("No such room");
        }
        JsonObject details = new JsonObject();
        details.add("roomId", room.get("roomId"));
        details.addProperty("groupName", stringOf(room, "roomName"));
        details.addProperty("groupImage", stringOf(room, "image"));
        JsonArray participants = new JsonArray();
        for (JsonElement member : room.getAsJsonArray("members")) {
            JsonObject participant = user(member.getAsInt());
            // the group's owner is marked (group details show it)
            participant.addProperty("isOwner", room.has("owner") && room.get("owner").getAsInt() == member.getAsInt());
            participants.add(participant);
        }
        details.add("participants", participants);
        return envelope(details);
    }

    /** "info" {roomId, messageId}: the users who read one of the sender's own messages. */
    public JsonObject info(SocketIOClient client, Map<?, ?> data) {
        int userId = users.get(client);
        JsonObject room = room(text(data, "roomId"));
        if (room == null || !isMember(room, userId)) {
            return error("No such room");
        }
        synchronized (rest) {
            for (JsonObject message : messagesOf(room.get("roomId").getAsString())) {
                if (message.get("id").getAsString().equals(text(data, "messageId"))) {
                    if (message.getAsJsonObject("from").get("id").getAsInt() != userId) {
                        return error("Only the sender can see who read a message");
                    }
                    JsonArray readers = new JsonArray();
                    for (int reader : readBy(message)) {
                        readers.add(user(reader));
                    }
                    return envelope(readers);
                }
            }
        }
        return error("No such message");
    }

    public void typing(SocketIOClient client, Map<?, ?> data) {
        int userId = users.get(client);
        JsonObject room = room(text(data, "roomId"));
        if (room == null || !isMember(room, userId)) {
            return;
        }
        JsonObject typing = new JsonObject();
        typing.addProperty("roomId", room.get("roomId").getAsString());
        typing.add("from", user(userId));
        for (Map.Entry<SocketIOClient, Integer> each : users.entrySet()) {
            if (each.getKey() != client && isMember(room, each.getValue())) {
                each.getKey().sendEvent("typing", envelope(typing).toString());
            }
        }
    }

    /** A group room {name, image, participants: [ids]} owned by its creator; answers [room] as the REST rooms are. */
    public JsonObject createGroup(SocketIOClient client, Map<?, ?> data) {
        int userId = users.get(client);
        JsonObject room = new JsonObject();
        room.addProperty("roomId", UUID.randomUUID().toString());
        room.addProperty("roomType", "group");
        room.addProperty("roomName", text(data, "name"));
        room.addProperty("image", text(data, "image"));
        room.addProperty("owner", userId);
        JsonArray members = new JsonArray();
        members.add(userId);
        if (data.get("participants") instanceof List) {
            for (Object id : (List<?>) data.get("participants")) {
                int member = (int) Double.parseDouble(String.valueOf(id));
                if (member != userId && !isMember(room, member)) {
                    members.add(member);
                }
            }
        }
        room.add("members", members);
        room.addProperty("createdDate", nextDate());
        synchronized (rest) {
            rest.collection("chat/room").add(room);
        }
        JsonArray answer = new JsonArray();
        answer.add(room);
        return envelope(answer);
    }

    /**
     * A group's owner edits its name and image ("update" {roomId, name, image}), deletes it ("delete" {roomId}) and
     * removes members ("remove" {roomId, userIds}); others get {permission: {isAllowed: false}}.
     */
    public JsonObject group(SocketIOClient client, Map<?, ?> data, String action) {
        int userId = users.get(client);
        synchronized (rest) {
            JsonObject room = null;
            for (JsonObject each : rest.collection("chat/room")) {
                if (each.get("roomId").getAsString().equals(text(data, "roomId"))) {
                    room = each;
                }
            }
            if (room == null || !isMember(room, userId) || !"group".equalsIgnoreCase(stringOf(room, "roomType"))) {
                return error("No such group");
            }
            int owner = room.has("owner") ? room.get("owner").getAsInt() : -1;
            if (owner != userId) {
                JsonObject refused = error("Only the group's owner can do this");
                JsonObject permission = new JsonObject();
                permission.addProperty("isAllowed", false);
                permission.addProperty("message", "Only the group's owner can do this");
                refused.add("permission", permission);
                return refused;
            }
            if (action.equals("delete")) {
                rest.collection("chat/room").remove(room);
                messages.remove(room.get("roomId").getAsString());
            } else if (action.equals("remove") && data.get("userIds") instanceof List) {
                for (Object id : (List<?>) data.get("userIds")) {
                    JsonElement removed = new com.google.gson.JsonPrimitive((int) Double.parseDouble(String.valueOf(id)));
                    room.getAsJsonArray("members").remove(removed);
                }
            } else if (action.equals("update")) {
                if (!text(data, "name").isEmpty()) {
                    room.addProperty("roomName", text(data, "name"));
                }
                if (!text(data, "image").isEmpty()) {
                    room.addProperty("image", text(data, "image"));
                }
            }
            JsonArray answer = new JsonArray();
            answer.add(room.deepCopy());
            return envelope(answer);
        }
    }

    /**
     * The REST stand-in's POST chat/room {"userId": [ids]}: the one-to-one room of the signed-in user and the
     * other user (created when there is none), or a new group room for several users; answers [room].
     */
    public static JsonArray createRoom(RestStandIn rest, int me, JsonObject body) {
        List<Integer> ids = new ArrayList<>();
        if (body != null && body.has("userId")) {
            for (JsonElement id : body.getAsJsonArray("userId")) {
                if (id.getAsInt() != me && !ids.contains(id.getAsInt())) {
                    ids.add(id.getAsInt());
                }
            }
        }
        JsonArray answer = new JsonArray();
        if (ids.isEmpty()) {
            return answer;
        }
        List<JsonObject> rooms = rest.collection("chat/room");
        if (ids.size() == 1) {
            for (JsonObject room : rooms) {
                if ("individual".equalsIgnoreCase(stringOf(room, "roomType")) && isMember(room, me) && isMember(room, ids.get(0))
                        && room.getAsJsonArray("members").size() == 2) {
                    answer.add(room);
                    return answer;
                }
            }
        }
        JsonObject room = new JsonObject();
        room.addProperty("roomId", UUID.randomUUID().toString());
        room.addProperty("roomType", ids.size() == 1 ? "individual" : "group");
        room.addProperty("roomName", body.has("roomName") ? body.get("roomName").getAsString() : "");
        JsonArray members = new JsonArray();
        members.add(me);
        for (int id : ids) {
            members.add(id);
        }
        room.add("members", members);
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        room.addProperty("createdDate", format.format(new Date()));
        rooms.add(room);
        answer.add(room);
        return answer;
    }
}
