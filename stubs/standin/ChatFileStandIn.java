/*
 * Acts as a netty handler placed ahead of socket.io's wrong-url handler, so HTTP requests under
 * /rooms/ and /files/ are answered here and everything else passes on to socket.io. An upload is
 * accepted only with a token that ChatStandIn resolves to a user, is checked against the size
 * limit read from the REST seed, is stored in the in-memory files map, and is answered with the
 * addresses that a later GET to files/... serves back.
 */
package standin;

import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the chat server's REST endpoints, on the chat stand-in's own port (the app's chat client calls
 * http://chatServerUrl/...): POST rooms/attachment/{video|image|audio|document} and rooms/image take a multipart
 * upload ("file", and "thumbnail" for a video) from a signed-in user (the bare token in Authorization) and answer
 * {status, message, code, data {file, thumbnail}} with the addresses the files are served at (GET files/...);
 * a file larger than the seed's "rooms/attachment" {"maxBytes"} is refused with 413 and the server's own
 * message in errors[0].detail. Files are kept in memory.
 */
@ChannelHandler.Sharable
public class ChatFileStandIn extends ChannelInboundHandlerAdapter {

    public final ChatStandIn chat;
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** What was uploaded, in order: "{type} {file name}". */
    public final List<String> uploads = Collections.synchronizedList(new ArrayList<>());

    public ChatFileStandIn(ChatStandIn chat) {
        this.chat = chat;
    }

    /** The socket.io pipeline with these endpoints before its wrong-url answer. */
    public SocketIOChannelInitializer pipeline() {
        return new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "chatFiles", ChatFileStandIn.this);
            }
        };
    }

    /** Keeps the bytes as a file the server serves and returns its address. */
    public String put(String name, byte[] bytes) {
        try {
            String path = "/files/" + (files.size() + 1) + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
            files.put(path, bytes);
            return "http://" + chat.address() + path;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes served at the address, or null. */
    public byte[] get(String url) {
        return files.get(url.substring(url.indexOf("/files/")));
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (!(msg instanceof FullHttpRequest)) {
            ctx.fireChannelRead(msg);
            return;
        }
        FullHttpRequest request = (FullHttpRequest) msg;
        String path = new QueryStringDecoder(request.uri()).path();
        if (!path.startsWith("/rooms/") && !path.startsWith("/files/")) {
            ctx.fireChannelRead(msg);
            return;
        }
        try {
            if (path.startsWith("/files/") && request.method().equals(HttpMethod.GET)) {
                byte[] bytes = files.get(path);
                if (bytes == null) {
                    send(ctx, HttpResponseStatus.NOT_FOUND, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(URLDecoder.decode(path, "UTF-8"));
                    send(ctx, HttpResponseStatus.OK, type != null ? type : "application/octet-stream", bytes);
                }
            } else if (request.method().equals(HttpMethod.POST) && (path.equals("/rooms/image") || path.startsWith("/rooms/attachment/"))) {
                upload(ctx, request, path.substring(path.lastIndexOf('/') + 1));
            } else {
                sendJson(ctx, HttpResponseStatus.NOT_FOUND, error(404, "Not found", "Not found: " + path));
            }
        } finally {
            request.release();
        }
    }

    public void upload(ChannelHandlerContext ctx, FullHttpRequest request, String type) throws Exception {
        String token = request.headers().get(HttpHeaderNames.AUTHORIZATION);
        if (token != null && token.startsWith("Bearer ")) {
            token = token.substring(7);
        }
        if (token == null || chat.userOf(token) == null) {
            sendJson(ctx, HttpResponseStatus.UNAUTHORIZED, error(401, "Unauthorized", "Sign in again."));
            return;
        }
        JsonElement limits = chat.rest.objects.get("rooms/attachment");
        long maxBytes = limits instanceof JsonObject && ((JsonObject) limits).has("maxBytes")
                ? ((JsonObject) limits).get("maxBytes").getAsLong() : Long.MAX_VALUE;
        HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), request);
        try {
            JsonObject data = new JsonObject();
            for (InterfaceHttpData part : decoder.getBodyHttpDatas()) {
                if (!(part instanceof FileUpload)) {
                    continue;
                }
                FileUpload upload = (FileUpload) part;
                byte[] bytes = upload.get();
                String name = URLDecoder.decode(upload.getFilename(), "UTF-8");
                if (bytes.length > maxBytes) {
                    sendJson(ctx, HttpResponseStatus.REQUEST_ENTITY_TOO_LARGE, error(413, "File too large",
                            name + " is larger than the " + maxBytes + " bytes a chat file may have."));
                    return;
                }
                uploads.add(type + " " + name);
                data.addProperty(upload.getName().equals("thumbnail") ? "thumbnail" : "file", put(name, bytes));
            }
            if (!data.has("file")) {
                sendJson(ctx, HttpResponseStatus.BAD_REQUEST, error(400, "No file", "No file was sent."));
                return;
            }
            if (!data.has("thumbnail") && !type.equals("audio") && !type.equals("document")) {
                data.add("thumbnail", data.get("file"));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            answer.addProperty("code", 200);
            answer.addProperty("message", "File uploaded");
            answer.add("data", data);
            sendJson(ctx, HttpResponseStatus.OK, answer);
        } finally {
            decoder.destroy();
        }
    }

    public static JsonObject error(int status, String title, String detail) {
        JsonObject error = new JsonObject();
        error.addProperty("status", status);
        error.addProperty("title", title);
        error.addProperty("detail", detail);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.addProperty("message", detail);
        answer.add("errors", errors);
        return answer;
    }

    public static void sendJson(ChannelHandlerContext ctx, HttpResponseStatus status, JsonObject body) {
        send(ctx, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void send(ChannelHandlerContext ctx, HttpResponseStatus status, String type, byte[] bytes) {
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(bytes));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
        response.headers().set(HttpHeaderNames.CONTENT_LENGTH, bytes.length);
        response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.CLOSE);
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }
}
