// Part of the backend replacement (stubs/server): a stand-in for the app's HTTP API, see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's in-memory state. Content that users of the app don't create (goods,
 * stores, banners, categories, ...) is loaded from data.json beside this file; everything that
 * users create lives in tables that the actions fill.
 */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private int lastId = 1000;
    /** The files that the server serves (uploads, images it makes), by path without the leading slash. */
    public final Map<String, byte[]> files = new HashMap<>();

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            JsonObject db = new JsonParser().parse(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : db.entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    table(table.getKey()).add(row.getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("data.json", e);
        }
    }

    /** The rows of a table, created empty on first use. */
    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row of a table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            JsonElement e = row.get(field);
            if (e != null && !e.isJsonNull() && e.getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Every row of a table whose field equals the value. */
    public JsonArray all(String table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : table(table)) {
            JsonElement e = row.get(field);
            if (e != null && !e.isJsonNull() && e.getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** The user whose userId or accessToken this is, or null. */
    public JsonObject user(String idOrToken) {
        if (idOrToken == null || idOrToken.isEmpty()) {
            return null;
        }
        JsonObject user = find("users", "userId", idOrToken);
        return user != null ? user : find("users", "accessToken", idOrToken);
    }
}
