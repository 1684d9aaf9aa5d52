// Part of the backend replacement (stubs/server): a stand-in for the app's HTTP API, see BackendServer.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (the HTTP API that AppUrls and ShopUrls name): a small server on
 * the JDK's own HTTP server, bound to 127.0.0.1, with in-memory state ({@link Store}). The app
 * POSTs a form with "data" (a JSON string) and "verify" to "?s=module/action"; each action is
 * registered by one of the *Actions classes beside this file and answers
 * {"error":0,"msg":"","data":...}, or {"error":code,"msg":text} when it refuses.
 * Starting it points the app at it through the system properties that AppUrls reads, and starts
 * the live rooms' chat ({@link LiveChatServer}) beside it. A GET without a query answers a file
 * that the store keeps ({@link Store#files}).
 */
public final class BackendServer {

    /** One backend action: computes its answer's data from the store and what it is sent. */
    public interface Action {
        Object handle(Call call);
    }

    /** A refused request: the answer carries this error code and message. */
    public static final class Refused extends RuntimeException {
        final int error;

        public Refused(int error, String msg) {
            super(msg);
            this.error = error;
        }
    }

    /** An answer carried in another field than "data" (a few of the app's results read one). */
    public static final class Field {
        final String name;
        final Object value;

        public Field(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    /** One request: its "data" object, the files it uploads (form field to bytes), the store, and the signed-in user it names. */
    public static final class Call {
        public final JsonObject data;
        public final Map<String, byte[]> files;
        public final Store store;

        Call(JsonObject data, Map<String, byte[]> files, Store store) {
            this.data = data;
            this.files = files;
            this.store = store;
        }

        public String str(String name) {
            JsonElement e = data.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int num(String name, int otherwise) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** The user named by "userId" (or "accessToken"); refuses with 2009 (the app then asks for login) when there is none. */
        public JsonObject user() {
            JsonObject user = store.user(str("userId").isEmpty() ? str("accessToken") : str("userId"));
            if (user == null) {
                throw new Refused(2009, "登录已失效，请重新登录");
            }
            return user;
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Action> actions = new HashMap<>();
    public final Store store = new Store();
    /** The live rooms' chat (LiveChatServer), started with the server. */
    public LiveChatServer chat;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
    }

    /** Starts a new server on a free port of 127.0.0.1 and points the app's hosts at it. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        try {
            server.chat = LiveChatServer.start(server.store);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        MallActions.register(server);
        SocialActions.register(server);
        LiveActions.register(server);
        AccountActions.register(server);
        TasksActions.register(server);
        HomeActions.register(server);
        WalletActions.register(server);
        LiveHomeActions.register(server);
        server.http.start();
        String base = server.url();
        System.setProperty("app.base.url", base);
        System.setProperty("app.image.url", base + "img/");
        System.setProperty("app.h5.url", base + "h5/");
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        try {
            chat.stop();
        } catch (IOException | InterruptedException e) {
            // the chat's sockets close with the JVM
        }
    }

    public void on(String action, Action handler) {
        actions.put(action, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getRawQuery() == null) {
            byte[] file;
            synchronized (store) {
                file = store.files.get(exchange.getRequestURI().getPath().substring(1));
            }
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file == null ? new byte[0] : file);
            }
            return;
        }
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Map<String, byte[]> files = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> body = type != null && type.startsWith("multipart/form-data")
                ? multipart(exchange.getRequestBody(), type.substring(type.indexOf("boundary=") + 9), files)
                : form(read(exchange.getRequestBody()));
        Action action = actions.get(query.get("s"));
        JsonObject answer = new JsonObject();
        int status = 200;
        if (action == null) {
            status = 404;
            answer.addProperty("error", 404);
            answer.addProperty("msg", "unknown action " + query.get("s"));
        } else {
            String data = body.get("data");
            JsonElement parsed = data == null || data.isEmpty() ? null : new JsonParser().parse(data);
            try {
                Object result;
                synchronized (store) {
                    result = action.handle(new Call(parsed != null && parsed.isJsonObject()
                            ? parsed.getAsJsonObject() : new JsonObject(), files, store));
                }
                answer.addProperty("error", 0);
                answer.addProperty("msg", "");
                if (result instanceof Field) {
                    answer.add(((Field) result).name, GSON.toJsonTree(((Field) result).value));
                } else {
                    answer.add("data", GSON.toJsonTree(result));
                }
            } catch (Refused refused) {
                answer.addProperty("error", refused.error);
                answer.addProperty("msg", refused.getMessage());
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The text fields of a multipart form; its file parts go into files under their field names. */
    private static Map<String, String> multipart(InputStream in, String boundary, Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            all.write(buffer, 0, n);
        }
        // ISO-8859-1 keeps one char a byte, so a part's bytes come back unchanged.
        String body = new String(all.toByteArray(), StandardCharsets.ISO_8859_1);
        Map<String, String> map = new HashMap<>();
        for (String part : body.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            if (part.substring(0, headerEnd).contains("filename=")) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                map.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (encoded == null) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
