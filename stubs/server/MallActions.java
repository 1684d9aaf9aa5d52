// Part of the backend replacement (stubs/server): a stand-in for the app's HTTP API, see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The mall's actions (MallHomeApi): the mall home's layout and its recommended goods, from the
 * tables of data.json: goods, stores, goods_categories, mall_banners, mall_articles, mall_layout
 * and seckill (daily flash-sale sessions by hour).
 */
public final class MallActions {

    private MallActions() {
    }

    public static void register(BackendServer server) {
        server.on("shop/get_home_layout", MallActions::homeLayout);
        server.on("shop/get_home_reco", MallActions::homeRecommend);
    }

    /** Banners, notices, top categories, layout blocks and the running flash sale's seconds left. */
    static Object homeLayout(BackendServer.Call call) {
        Store store = call.store;
        JsonObject data = new JsonObject();
        data.addProperty("countDown", seckillSecondsLeft(store));
        data.add("oneCategory", store.all("goods_categories", "parentId", "0"));
        data.add("banner", rows(store.table("mall_banners")));
        data.add("article", rows(store.table("mall_articles")));
        JsonArray layout = new JsonArray();
        for (JsonObject row : store.table("mall_layout")) {
            JsonObject block = new JsonObject();
            for (Map.Entry<String, JsonElement> field : row.entrySet()) {
                block.add(field.getKey(), field.getValue());
            }
            String type = row.get("type").getAsString();
            if ("3".equals(type)) {
                block.add("goodsInfo", store.all("goods", "isNew", "1"));
            } else if ("4".equals(type)) {
                block.add("goodsInfo", store.all("goods", "cateId", row.get("cateId").getAsString()));
            }
            layout.add(block);
        }
        data.add("layout", layout);
        return links(data);
    }

    /** One page (page from 1, limit rows) of the goods marked isBest. */
    static Object homeRecommend(BackendServer.Call call) {
        JsonArray best = call.store.all("goods", "isBest", "1");
        int limit = Math.max(1, call.num("limit", 20));
        int from = (Math.max(1, call.num("page", 1)) - 1) * limit;
        JsonArray page = new JsonArray();
        for (int i = from; i < best.size() && i < from + limit; i++) {
            page.add(best.get(i));
        }
        return links(page);
    }

    /** Seconds until the end of the flash-sale session running now, or 0 when none runs. */
    static long seckillSecondsLeft(Store store) {
        Calendar now = Calendar.getInstance();
        long second = now.get(Calendar.HOUR_OF_DAY) * 3600L + now.get(Calendar.MINUTE) * 60L + now.get(Calendar.SECOND);
        long left = 0;
        for (JsonObject session : store.table("seckill")) {
            long start = session.get("startHour").getAsLong() * 3600L;
            long end = session.get("endHour").getAsLong() * 3600L;
            if (start <= second && second < end && (left == 0 || end - second < left)) {
                left = end - second;
            }
        }
        return left;
    }

    private static JsonArray rows(List<JsonObject> table) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : table) {
            rows.add(row);
        }
        return rows;
    }

    /** A copy in which the server's own paths ("img/...", "h5/...") are full urls of this server. */
    static JsonElement links(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(links(item));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                out.add(field.getKey(), links(field.getValue()));
            }
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
                && (e.getAsString().startsWith("img/") || e.getAsString().startsWith("h5/"))) {
            return new JsonPrimitive(System.getProperty("app.base.url", "") + e.getAsString());
        }
        return e;
    }
}
