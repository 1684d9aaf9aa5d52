// Part of the backend replacement (stubs/server): a stand-in for the live rooms' chat server, see BackendServer.
package server;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the live rooms' chat server that LiveChatClient reaches at the "app.chat.host"
 * setting: a WebSocket server on 127.0.0.1 (Java-WebSocket). A client connects with the query
 * anchor_id, room_id, user_id, user_name and session_id, and is answered {"type":"connect",
 * "content":"success"}; the others in its room get a "join". Text that a client sends goes to the
 * others in its room: to the anchor as a "message", to the viewers as a "receive". The HTTP actions
 * tell the room of gifts and follows through {@link #tell}.
 */
public final class LiveChatServer extends WebSocketServer {

    /** One connection: its room, the user it names and whether that user is the room's anchor. */
    static final class Member {
        final String roomId;
        final String userId;
        final String userName;
        final boolean anchor;

        Member(String roomId, String userId, String userName, boolean anchor) {
            this.roomId = roomId;
            this.userId = userId;
            this.userName = userName;
            this.anchor = anchor;
        }
    }

    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);

    private LiveChatServer(Store store) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.store = store;
        setReuseAddr(true);
    }

    /** Starts the chat server on a free port and points the app's chat host at it. */
    static LiveChatServer start(Store store) throws InterruptedException {
        LiveChatServer server = new LiveChatServer(store);
        server.start();
        server.started.await();
        System.setProperty("app.chat.host", "127.0.0.1:" + server.getPort());
        return server;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> query = query(handshake.getResourceDescriptor());
        String roomId = query.get("room_id");
        if (roomId == null || roomId.isEmpty()) {
            conn.send(message("connect", "fail", "", cause("room_id")).toString());
            conn.close();
            return;
        }
        JsonObject user;
        synchronized (store) {
            user = store.user(query.get("session_id"));
        }
        String userId = user != null ? user.get("userId").getAsString() : "";
        String userName = user != null ? user.get("userName").getAsString() : query.getOrDefault("user_name", "");
        Member member = new Member(roomId, userId, userName, !userId.isEmpty() && userId.equals(query.get("anchor_id")));
        conn.setAttachment(member);
        JsonObject data = new JsonObject();
        data.addProperty("color", "1eea70");
        data.addProperty("logo", "");
        conn.send(message("connect", "success", userName, data).toString());
        tell(roomId, conn, message("join", "进入了直播间", userName, data));
        synchronized (store) { // the room's peak audience, as its header counts it, for the summary and history
            JsonObject room = store.find("live_rooms", "id", roomId);
            int now = room == null ? 0 : LiveActions.num(room, "onlinePeople") + viewers(roomId).size();
            if (room != null && now > LiveActions.num(room, "onlinePeak")) {
                room.addProperty("onlinePeak", String.valueOf(now));
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Member from = conn.getAttachment();
        if (from == null || text.trim().isEmpty()) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("color", "1eea70");
        data.addProperty("logo", "");
        for (WebSocket other : getConnections()) {
            Member to = other.getAttachment();
            if (other != conn && to != null && to.roomId.equals(from.roomId)) {
                other.send(message(to.anchor ? "message" : "receive", text, from.userName, data).toString());
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    /** Sends a message to everyone in the room but the given connection (null: everyone). */
    void tell(String roomId, WebSocket except, JsonObject message) {
        for (WebSocket conn : getConnections()) {
            Member member = conn.getAttachment();
            if (conn != except && member != null && member.roomId.equals(roomId)) {
                conn.send(message.toString());
            }
        }
    }

    /** Sends a message to everyone in the room but the connections of the given user. */
    void tellOthers(String roomId, String userId, JsonObject message) {
        for (WebSocket conn : getConnections()) {
            Member member = conn.getAttachment();
            if (member != null && member.roomId.equals(roomId) && !member.userId.equals(userId)) {
                conn.send(message.toString());
            }
        }
    }

    /** The user ids of the viewers whose chat is open in the room ("" for a tourist). */
    List<String> viewers(String roomId) {
        List<String> viewers = new ArrayList<>();
        for (WebSocket conn : getConnections()) {
            Member member = conn.getAttachment();
            if (member != null && member.roomId.equals(roomId) && !member.anchor) {
                viewers.add(member.userId);
            }
        }
        return viewers;
    }

    static JsonObject message(String type, String content, String userName, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("content", content);
        message.addProperty("user_name", userName);
        message.addProperty("time", System.currentTimeMillis());
        message.add("data", data);
        return message;
    }

    private static JsonObject cause(String missing) {
        JsonObject data = new JsonObject();
        data.addProperty("cause", "missing " + missing);
        return data;
    }

    private static Map<String, String> query(String resource) {
        Map<String, String> query = new HashMap<>();
        String raw = URI.create(resource).getRawQuery();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return query;
    }
}
