package standin;

/*
 * STAND-IN: a plain replacement for the company's sign-in (auth) server, which can't be had here.
 * It serves the login page the app's LoginActivity loads in its WebView and issues JWTs for the users in the
 * seed; the page posts {token, refreshToken} through window.postMessage.postMessage, as the real page does.
 */

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignInStandIn {

    public static final long TOKEN_SECONDS = 3600;

    public final RestStandIn server;
    public final byte[] key = new byte[32];
    public final Map<String, Integer> refreshTokens = new ConcurrentHashMap<>();
    public final Map<String, Boolean> revoked = new ConcurrentHashMap<>();
    public final Gson gson = new Gson();

    public SignInStandIn(RestStandIn server) {
        this.server = server;
        new SecureRandom().nextBytes(key);
    }

    /** /auth/login (the page), /auth/supass (the SU-pass page) and POST /auth/token {email}. */
    public void handle(HttpExchange exchange, String path) throws Exception {
        if (path.equals("token") && exchange.getRequestMethod().equals("POST")) {
            JsonObject body = gson.fromJson(RestStandIn.readBody(exchange), JsonObject.class);
            JsonObject user = body == null || !body.has("email") ? null : findUser(body.get("email").getAsString());
            if (user == null) {
                server.sendError(exchange, 401, "Unknown user");
                return;
            }
            // the page posts this body as it is: {token, refreshToken}
            server.sendText(exchange, 200, "application/json", gson.toJson(issue(user)));
        } else if (path.equals("login") || path.equals("supass")) {
            server.sendText(exchange, 200, "text/html", page());
        } else {
            server.sendError(exchange, 404, "Not found: auth/" + path);
        }
    }

    public JsonObject findUser(String email) {
        for (JsonObject user : server.collection("user")) {
            if (user.has("email") && user.get("email").getAsString().equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    public JsonObject findUser(int id) {
        for (JsonObject user : server.collection("user")) {
            if (user.get("id").getAsInt() == id) {
                return user;
            }
        }
        return null;
    }

    /** A token and a refresh token for the user, with the claims LoginActivity reads. */
    public JsonObject issue(JsonObject user) throws Exception {
        JsonObject claims = new JsonObject();
        for (String name : new String[]{"id", "email", "firstName", "lastName", "preferredName", "langCode", "isAdmin", "isFirstLogin"}) {
            if (user.has(name)) {
                claims.add(name, user.get(name));
            }
        }
        claims.addProperty("sub", user.get("id").getAsString());
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        // each token is its own, even two issued within the same second
        claims.addProperty("jti", random());
        String refreshToken = random();
        refreshTokens.put(refreshToken, user.get("id").getAsInt());
        JsonObject tokens = new JsonObject();
        tokens.addProperty("token", sign(claims));
        tokens.addProperty("refreshToken", refreshToken);
        return tokens;
    }

    /** The new tokens for a known refresh token (it can be used once), or null. */
    public JsonObject refresh(String refreshToken) throws Exception {
        Integer id = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        JsonObject user = id == null ? null : findUser(id);
        return user == null ? null : issue(user);
    }

    public String sign(JsonObject claims) throws Exception {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String content = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(gson.toJson(claims).getBytes(StandardCharsets.UTF_8));
        return content + "." + encoder.encodeToString(mac(content));
    }

    /** The claims of a token this stand-in signed, not revoked and not expired; null otherwise. */
    public JsonObject verify(String token) throws Exception {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3 || revoked.containsKey(token)) {
            return null;
        }
        byte[] signature = Base64.getUrlDecoder().decode(parts[2]);
        if (!java.security.MessageDigest.isEqual(signature, mac(parts[0] + "." + parts[1]))) {
            return null;
        }
        JsonObject claims = gson.fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8), JsonObject.class);
        return claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis() ? null : claims;
    }

    public void revoke(String token) {
        revoked.put(token, true);
    }

    public byte[] mac(String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
    }

    public String random() {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    public String page() {
        return "<!DOCTYPE html><html><body><form id=\"login\">"
                + "<input id=\"email\" type=\"email\" placeholder=\"Email\"><button type=\"submit\">Sign in</button></form>"
                + "<script>document.getElementById('login').onsubmit = function (e) { e.preventDefault();"
                + " var request = new XMLHttpRequest(); request.open('POST', 'token');"
                + " request.setRequestHeader('Content-Type', 'application/json');"
                + " request.onload = function () { if (request.status == 200) window.postMessage.postMessage(request.responseText); };"
                + " request.send(JSON.stringify({email: document.getElementById('email').value})); };</script>"
                + "</body></html>";
    }
}
