// Part of the backend replacement (stubs/server): a stand-in for the app's HTTP API, see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The mall's actions (MallHomeApi): the mall home's layout and its recommended goods, from the
 * tables of data.json: goods, stores, goods_categories, mall_banners, mall_articles, mall_layout
 * and seckill (daily flash-sale sessions by hour), goods_attrs and goods_sku (specs and their stock);
 * and what users create: cart, goods_collect and store_collect rows.
 */
public final class MallActions {

    private MallActions() {
    }

    public static void register(BackendServer server) {
        server.on("shop/get_home_layout", MallActions::homeLayout);
        server.on("shop/get_home_reco", MallActions::homeRecommend);
        server.on("goods/get_info", MallActions::goodsInfo);
        server.on("goods/collect_goods_add", MallActions::collectGoods);
        server.on("goods/collect_goods_delete", MallActions::uncollectGoods);
        server.on("goods/collect_goods_lists", MallActions::collectedGoods);
        server.on("cart/add", MallActions::cartAdd);
        server.on("cart/lists", MallActions::cartList);
        server.on("cart/get_number", call -> cartRows(call.store, call.user()).size());
        server.on("cart/update_select", MallActions::cartSelect);
        server.on("cart/update", MallActions::cartUpdate);
        server.on("cart/delete", MallActions::cartDelete);
        server.on("address/address_lists", call -> page(addresses(call.store, call.user()), call, 20));
        server.on("address/add_address", MallActions::addAddress);
        server.on("address/update_address", MallActions::updateAddress);
        server.on("address/delete_address", MallActions::deleteAddress);
        server.on("address/default_address", MallActions::defaultAddress);
        server.on("order/confirm", MallActions::orderConfirm);
        server.on("order/submit", MallActions::orderSubmit);
        server.on("order/lists", MallActions::orderList);
        server.on("order/detail", MallActions::orderDetail);
        server.on("order/cancel", MallActions::orderCancel);
        server.on("order/confirm_shipping", MallActions::orderReceived);
        server.on("order/express", MallActions::orderExpress);
        server.on("pay/cashier", MallActions::cashier);
        server.on("pay/wallet_pay", MallActions::walletPay);
        server.on("pay/sign", MallActions::paySign);
        server.on("pay/front_callback", MallActions::payState);
        server.on("recharge/add", MallActions::recharge);
        server.on("order/apply_return_info", MallActions::returnInfo);
        server.on("order/apply_return", MallActions::applyReturn);
        server.on("order/get_express", call -> expressCompanies(call.store));
        server.on("order/express_post", MallActions::returnWaybill);
        server.on("order/return_lists", MallActions::returnList);
        server.on("goods/goods_category", MallActions::categories);
        server.on("goods/HotSearch", call -> words(call.store));
        server.on("goods/get_search", MallActions::search);
        server.on("supplier/get_shop_info", MallActions::shopInfo);
        server.on("supplier/collect_add", MallActions::collectShop);
        server.on("supplier/collect_delete", MallActions::uncollectShop);
        server.on("supplier/collect_lists", MallActions::collectedShops);
        server.on("goods/get_seckill_lists", MallActions::seckillList);
        server.on("goods/subscribe_seckill", call -> remind(call, true));
        server.on("goods/cancel_subscribe", call -> remind(call, false));
        server.on("join/rank_count", MallActions::shopkeepers);
        server.on("join/add", MallActions::join);
    }

    /** How many users are shopkeepers (userRank 2) whose rank has not expired. */
    static Object shopkeepers(BackendServer.Call call) {
        long now = System.currentTimeMillis() / 1000;
        int count = 0;
        for (JsonObject user : call.store.table("users")) {
            if (user.has("userRank") && user.get("userRank").getAsInt() == 2
                    && user.has("expireTime") && user.get("expireTime").getAsLong() >= now) {
                count++;
            }
        }
        return String.valueOf(count);
    }

    /** An order for the shopkeeper rank (rankId 2); its price is the package picked at the cashier. */
    static Object join(BackendServer.Call call) {
        JsonObject user = call.user();
        if (!"2".equals(call.str("rankId"))) {
            throw new BackendServer.Refused(1, "没有该等级");
        }
        JsonObject row = payOrder(call.store, user, "join", "");
        JsonObject data = new JsonObject();
        data.addProperty("orderId", str(row, "orderId"));
        data.addProperty("orderSn", str(row, "orderSn"));
        return data;
    }

    /** A join order costs the package (months) that was picked. */
    static void pricePackage(Store store, List<JsonObject> rows, String type, String months) {
        if ("join".equals(type)) {
            JsonObject pack = store.find("rank_packages", "time", months);
            if (pack == null) {
                throw new BackendServer.Refused(1, "请选择套餐");
            }
            rows.get(0).addProperty("money", str(pack, "money"));
            rows.get(0).addProperty("months", months);
        }
    }

    /** The categories below parentId ("0" or "" for the top ones), each with its own sub-categories as submenu. */
    static Object categories(BackendServer.Call call) {
        String parentId = call.str("parentId").isEmpty() ? "0" : call.str("parentId");
        JsonArray rows = new JsonArray();
        for (JsonElement e : call.store.all("goods_categories", "parentId", parentId)) {
            JsonObject category = copy(e.getAsJsonObject());
            category.add("submenu", links(call.store.all("goods_categories", "parentId", str(category, "catId"))));
            rows.add(category);
        }
        return links(rows);
    }

    static JsonArray words(Store store) {
        JsonArray words = new JsonArray();
        for (JsonObject row : store.table("hot_words")) {
            words.add(row.get("word"));
        }
        return words;
    }

    /** Whether the goods' category is the category or one below it. */
    static boolean inCategory(Store store, JsonObject goods, String cateId) {
        for (String id = str(goods, "cateId"); !id.isEmpty() && !"0".equals(id); ) {
            if (id.equals(cateId)) {
                return true;
            }
            JsonObject category = store.find("goods_categories", "catId", id);
            id = category == null ? "" : str(category, "parentId");
        }
        return false;
    }

    /**
     * Goods on sale whose name holds the keyword, in the category and price range given; sorted
     * by sortBy 1 newest, 2 price (sortOrder 2 rising, 1 falling) or 3 sales; one page. With no
     * hits the recommended goods come along.
     */
    static Object search(BackendServer.Call call) {
        Store store = call.store;
        String keyword = call.str("keyword").trim();
        String cateId = call.str("brandId").isEmpty() ? call.str("cateId") : call.str("brandId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject goods : store.table("goods")) {
            BigDecimal price = money(str(goods, "retailPrice"));
            if ("1".equals(str(goods, "isOnSale")) && str(goods, "goodsName").contains(keyword)
                    && (cateId.isEmpty() || inCategory(store, goods, cateId))
                    && (call.str("minPrice").isEmpty() || price.compareTo(money(call.str("minPrice"))) >= 0)
                    && (call.str("maxPrice").isEmpty() || price.compareTo(money(call.str("maxPrice"))) <= 0)) {
                hits.add(goods);
            }
        }
        int sortBy = call.num("sortBy", 1);
        boolean rising = call.num("sortOrder", 1) == 2;
        hits.sort((a, b) -> sortBy == 2 ? (rising ? 1 : -1) * money(str(a, "retailPrice")).compareTo(money(str(b, "retailPrice")))
                : sortBy == 3 ? b.get("salesnum").getAsInt() - a.get("salesnum").getAsInt()
                : Integer.parseInt(str(b, "goodsId")) - Integer.parseInt(str(a, "goodsId")));
        JsonArray list = new JsonArray();
        for (JsonObject goods : hits) {
            list.add(goods);
        }
        JsonObject data = new JsonObject();
        JsonObject category = store.find("goods_categories", "catId", cateId);
        data.addProperty("parentId", category == null ? "" : str(category, "parentId"));
        data.add("goodsList", page(list, call, 20));
        data.add("recommendList", list.size() == 0 ? store.all("goods", "isBest", "1") : new JsonArray());
        return links(data);
    }

    static boolean collectedShop(Store store, String userId, String supId) {
        for (JsonObject row : store.table("store_collect")) {
            if (str(row, "userId").equals(userId) && str(row, "supId").equals(supId)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject shop(Store store, String supId) {
        JsonObject shop = store.find("stores", "supId", supId);
        if (shop == null) {
            throw new BackendServer.Refused(1, "店铺不存在");
        }
        return shop;
    }

    /** A store, whether the user follows it, and one page of its goods on sale. */
    static Object shopInfo(BackendServer.Call call) {
        JsonObject shop = shop(call.store, call.str("supId"));
        JsonObject data = copy(shop);
        JsonArray goods = new JsonArray();
        for (JsonObject row : call.store.table("goods")) {
            if (str(row, "supId").equals(str(shop, "supId")) && "1".equals(str(row, "isOnSale"))) {
                goods.add(row);
            }
        }
        data.addProperty("collect", collectedShop(call.store, call.str("userId"), str(shop, "supId")) ? "1" : "0");
        data.addProperty("count", goods.size());
        data.add("goods", page(goods, call, 20));
        return links(data);
    }

    static Object collectShop(BackendServer.Call call) {
        String userId = str(call.user(), "userId");
        JsonObject shop = shop(call.store, call.str("supId"));
        if (!collectedShop(call.store, userId, str(shop, "supId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("supId", str(shop, "supId"));
            call.store.table("store_collect").add(0, row);
        }
        return done();
    }

    static Object uncollectShop(BackendServer.Call call) {
        String userId = str(call.user(), "userId");
        List<String> supIds = ids(call.str("supId"));
        call.store.table("store_collect").removeIf(row -> str(row, "userId").equals(userId) && supIds.contains(str(row, "supId")));
        return done();
    }

    /** The stores the user follows, newest first, with how many users follow each. */
    static Object collectedShops(BackendServer.Call call) {
        String userId = str(call.user(), "userId");
        JsonArray rows = new JsonArray();
        for (JsonObject row : call.store.table("store_collect")) {
            if (str(row, "userId").equals(userId)) {
                JsonObject shop = shop(call.store, str(row, "supId"));
                JsonObject item = new JsonObject();
                item.addProperty("itemId", str(shop, "supId"));
                item.addProperty("shopName", str(shop, "shopName"));
                item.addProperty("avatar", str(shop, "avatar"));
                item.addProperty("focusNum", String.valueOf(call.store.all("store_collect", "supId", str(shop, "supId")).size()));
                rows.add(item);
            }
        }
        return links(page(rows, call, 10));
    }

    static long secondOfDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 3600L + now.get(Calendar.MINUTE) * 60L + now.get(Calendar.SECOND);
    }

    /**
     * The daily flash-sale sessions: type "on" those running now (surplusTime: seconds to their
     * end), else the others (seconds to their next start); whether the user asked to be reminded.
     */
    static Object seckillList(BackendServer.Call call) {
        Store store = call.store;
        long second = secondOfDay();
        boolean running = "on".equals(call.str("type"));
        JsonArray rows = new JsonArray();
        for (JsonObject session : store.table("seckill")) {
            long start = session.get("startHour").getAsLong() * 3600L;
            long end = session.get("endHour").getAsLong() * 3600L;
            if ((start <= second && second < end) != running) {
                continue;
            }
            JsonObject goods = goods(store, str(session, "goodsId"));
            JsonObject item = copy(session);
            for (String field : new String[]{"goodsName", "goodsImg", "marketPrice", "salesnum", "isOnSale", "allGoodsNumber"}) {
                item.add(field, goods.get(field));
            }
            long today = System.currentTimeMillis() / 1000 - second;
            long startAt = today + start + (!running && start <= second ? 86400 : 0);
            item.addProperty("startTime", startAt);
            item.addProperty("endTime", startAt + end - start);
            item.addProperty("surplusTime", running ? end - second : startAt - today - second);
            boolean reminded = false;
            for (JsonObject row : store.table("seckill_remind")) {
                reminded |= str(row, "userId").equals(call.str("userId")) && str(row, "remindId").equals(str(session, "id"));
            }
            item.addProperty("isSubscribe", reminded ? "1" : "0");
            rows.add(item);
        }
        return links(page(rows, call, 10));
    }

    /** Asks (or stops asking) to be reminded when an upcoming flash-sale session (remindId) starts. */
    static Object remind(BackendServer.Call call, boolean on) {
        String userId = str(call.user(), "userId");
        JsonObject session = call.store.find("seckill", "id", call.str("remindId"));
        if (session == null) {
            throw new BackendServer.Refused(1, "秒杀活动不存在");
        }
        call.store.table("seckill_remind").removeIf(row -> str(row, "userId").equals(userId) && str(row, "remindId").equals(str(session, "id")));
        if (on) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("remindId", str(session, "id"));
            row.addProperty("goodsId", str(session, "goodsId"));
            call.store.table("seckill_remind").add(row);
        }
        return done();
    }

    /** A successful action's answer, as CommonDataResult.isActionSuccess reads it. */
    static JsonObject done() {
        JsonObject status = new JsonObject();
        status.addProperty("status", "1");
        return status;
    }

    static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject copy(JsonObject row) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> field : row.entrySet()) {
            copy.add(field.getKey(), field.getValue());
        }
        return copy;
    }

    static BigDecimal money(String value) {
        return new BigDecimal(value.isEmpty() ? "0" : value).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** The ids of a comma-joined list, without empty entries. */
    static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** One page (page from 1, limit rows) of the rows. */
    static JsonArray page(JsonArray rows, BackendServer.Call call, int limit) {
        limit = Math.max(1, call.num("limit", limit));
        int from = (Math.max(1, call.num("page", 1)) - 1) * limit;
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + limit; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    static JsonObject goods(Store store, String goodsId) {
        JsonObject goods = store.find("goods", "goodsId", goodsId);
        if (goods == null) {
            throw new BackendServer.Refused(230000, "商品已下架");
        }
        return goods;
    }

    /** The goods, its store, specs, stock, flash-sale end and whether the user collected it. */
    static Object goodsInfo(BackendServer.Call call) {
        Store store = call.store;
        JsonObject goods = goods(store, call.str("goodsId"));
        JsonObject data = copy(goods);
        JsonObject shop = store.find("stores", "supId", str(goods, "supId"));
        for (String field : new String[]{"shopName", "avatar", "supSalesnum", "contactSeller"}) {
            data.addProperty(field, shop == null ? "" : str(shop, field));
        }
        data.add("attrList", store.all("goods_attrs", "goodsId", str(goods, "goodsId")));
        data.add("goodsSku", store.all("goods_sku", "goodsId", str(goods, "goodsId")));
        data.addProperty("isCollect", collected(store, call.str("userId"), str(goods, "goodsId")) ? "1" : "0");
        if ("1".equals(str(goods, "isSeckill"))) {
            data.addProperty("endTime", seckillSecondsLeft(store));
        }
        return links(data);
    }

    static boolean collected(Store store, String userId, String goodsId) {
        for (JsonObject row : store.table("goods_collect")) {
            if (str(row, "userId").equals(userId) && str(row, "goodsId").equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    static Object collectGoods(BackendServer.Call call) {
        String userId = str(call.user(), "userId");
        for (String goodsId : ids(call.str("goodsId"))) {
            goods(call.store, goodsId);
            if (!collected(call.store, userId, goodsId)) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", userId);
                row.addProperty("goodsId", goodsId);
                call.store.table("goods_collect").add(0, row);
            }
        }
        return done();
    }

    static Object uncollectGoods(BackendServer.Call call) {
        String userId = str(call.user(), "userId");
        List<String> goodsIds = ids(call.str("goodsId"));
        call.store.table("goods_collect").removeIf(row ->
                str(row, "userId").equals(userId) && goodsIds.contains(str(row, "goodsId")));
        return done();
    }

    /** The user's collected goods, newest first, as MyCollectItem rows. */
    static Object collectedGoods(BackendServer.Call call) {
        String userId = str(call.user(), "userId");
        JsonArray rows = new JsonArray();
        for (JsonObject row : call.store.table("goods_collect")) {
            if (str(row, "userId").equals(userId)) {
                JsonObject goods = copy(goods(call.store, str(row, "goodsId")));
                goods.addProperty("userId", userId);
                rows.add(goods);
            }
        }
        return links(page(rows, call, 10));
    }

    static JsonObject sku(Store store, String skuId) {
        JsonObject sku = store.find("goods_sku", "id", skuId);
        if (sku == null) {
            throw new BackendServer.Refused(1, "请选择商品规格");
        }
        return sku;
    }

    static List<JsonObject> cartRows(Store store, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table("cart")) {
            if (str(row, "userId").equals(str(user, "userId"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    static JsonObject cartRow(Store store, JsonObject user, String attrLinkId) {
        for (JsonObject row : cartRows(store, user)) {
            if (str(row, "attrLinkId").equals(attrLinkId)) {
                return row;
            }
        }
        return null;
    }

    /** Adds the spec to the user's cart (selected), or adds to its number; never above its stock. */
    static Object cartAdd(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject goods = goods(call.store, call.str("goodsId"));
        JsonObject sku = sku(call.store, call.str("attrLinkId"));
        int number = call.num("buyNumber", 0);
        if (!"1".equals(str(goods, "isOnSale"))) {
            throw new BackendServer.Refused(1, "商品已下架");
        }
        if (number < 1) {
            throw new BackendServer.Refused(1, "请选择购买数量");
        }
        JsonObject row = cartRow(call.store, user, str(sku, "id"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", str(user, "userId"));
            row.addProperty("goodsId", str(goods, "goodsId"));
            row.addProperty("attrLinkId", str(sku, "id"));
            row.addProperty("buyNumber", 0);
            row.addProperty("isSelect", "1");
            row.addProperty("anchorId", call.str("anchorId"));
            row.addProperty("liveRoomId", call.str("liveRoomId"));
            call.store.table("cart").add(0, row);
        }
        if (row.get("buyNumber").getAsInt() + number > sku.get("skuGoodsNumber").getAsInt()) {
            throw new BackendServer.Refused(1, "库存不足");
        }
        row.addProperty("buyNumber", row.get("buyNumber").getAsInt() + number);
        return done();
    }

    /** One goods line as the cart and the order confirmation show it. */
    static JsonObject goodsLine(Store store, String attrLinkId, int buyNumber) {
        JsonObject sku = sku(store, attrLinkId);
        JsonObject goods = goods(store, str(sku, "goodsId"));
        JsonObject line = new JsonObject();
        line.addProperty("attrLinkId", attrLinkId);
        line.addProperty("attrValueId", str(sku, "attrValueId"));
        line.addProperty("attrValueName", str(sku, "attrValueName"));
        line.addProperty("buyNumber", buyNumber);
        line.addProperty("goodsId", str(goods, "goodsId"));
        line.addProperty("goodsImg", str(goods, "goodsImg"));
        line.addProperty("goodsName", str(goods, "goodsName"));
        line.addProperty("goodsWeight", str(goods, "goodsWeight"));
        line.addProperty("isSeckill", str(goods, "isSeckill"));
        line.addProperty("marketPrice", str(sku, "skuMarketPrice"));
        line.addProperty("skuRetailPrice", str(sku, "skuRetailPrice"));
        line.addProperty("skuGoodsNumber", sku.get("skuGoodsNumber").getAsInt());
        return line;
    }

    /** Why a line can't be bought now, or "" when it can. */
    static String lineError(Store store, JsonObject line) {
        JsonObject goods = goods(store, str(line, "goodsId"));
        if (!"1".equals(str(goods, "isOnSale"))) {
            return "商品已下架";
        }
        if (line.get("skuGoodsNumber").getAsInt() < 1) {
            return "商品已售罄";
        }
        return "";
    }

    /** The cart grouped by store, goods that can't be bought, and the totals of all and of the selected. */
    static Object cartList(BackendServer.Call call) {
        Store store = call.store;
        Map<String, JsonObject> shops = new java.util.LinkedHashMap<>();
        JsonArray errors = new JsonArray();
        BigDecimal allAmount = money("0");
        BigDecimal selectedAmount = money("0");
        BigDecimal allWeight = money("0");
        int allNumber = 0;
        int selectedNumber = 0;
        boolean allSelected = true;
        for (JsonObject row : cartRows(store, call.user())) {
            JsonObject line = goodsLine(store, str(row, "attrLinkId"), row.get("buyNumber").getAsInt());
            String error = lineError(store, line);
            if (!error.isEmpty()) {
                line.addProperty("error", error);
                errors.add(line);
                continue;
            }
            line.addProperty("isSelect", str(row, "isSelect"));
            String supId = str(goods(store, str(row, "goodsId")), "supId");
            JsonObject shop = shops.get(supId);
            if (shop == null) {
                JsonObject info = store.find("stores", "supId", supId);
                shop = new JsonObject();
                shop.addProperty("supId", supId);
                shop.addProperty("shopName", info == null ? "" : str(info, "shopName"));
                shop.addProperty("isSelect", "1");
                shop.addProperty("totalMoney", "0.00");
                shop.addProperty("totalNumber", "0");
                shop.addProperty("totalWeight", "0.00");
                shop.add("item", new JsonArray());
                shops.put(supId, shop);
            }
            int number = row.get("buyNumber").getAsInt();
            BigDecimal amount = money(str(line, "skuRetailPrice")).multiply(new BigDecimal(number));
            BigDecimal weight = money(str(line, "goodsWeight")).multiply(new BigDecimal(number));
            shop.getAsJsonArray("item").add(line);
            shop.addProperty("totalMoney", money(str(shop, "totalMoney")).add(amount).toPlainString());
            shop.addProperty("totalNumber", String.valueOf(Integer.parseInt(str(shop, "totalNumber")) + number));
            shop.addProperty("totalWeight", money(str(shop, "totalWeight")).add(weight).toPlainString());
            allAmount = allAmount.add(amount);
            allWeight = allWeight.add(weight);
            allNumber += number;
            if ("1".equals(str(row, "isSelect"))) {
                selectedAmount = selectedAmount.add(amount);
                selectedNumber += number;
            } else {
                allSelected = false;
                shop.addProperty("isSelect", "0");
            }
        }
        JsonObject data = new JsonObject();
        JsonArray supplierList = new JsonArray();
        for (JsonObject shop : shops.values()) {
            supplierList.add(shop);
        }
        data.add("supplierList", supplierList);
        data.add("errorList", errors);
        JsonObject statistic = new JsonObject();
        statistic.addProperty("goodsAmount", allAmount.toPlainString());
        statistic.addProperty("totalNumber", String.valueOf(allNumber));
        statistic.addProperty("totalWeight", allWeight.toPlainString());
        data.add("statistic", statistic);
        JsonObject selected = new JsonObject();
        selected.addProperty("allSelect", allSelected && !shops.isEmpty() ? "1" : "0");
        selected.addProperty("goodsAmount", selectedNumber == 0 ? "0" : selectedAmount.toPlainString());
        selected.addProperty("totalNumber", selectedNumber);
        data.add("selectStatistic", selected);
        return links(data);
    }

    /** Selects or unselects the listed lines, or every line when allSelect is "1". */
    static Object cartSelect(BackendServer.Call call) {
        List<String> lines = ids(call.str("attrLinkId"));
        boolean all = "1".equals(call.str("allSelect"));
        for (JsonObject row : cartRows(call.store, call.user())) {
            if (all || lines.contains(str(row, "attrLinkId"))) {
                row.addProperty("isSelect", call.str("isSelect"));
            }
        }
        return done();
    }

    /** A new number (1 up to the stock) for a line, or its spec changed from oldAttrLinkId. */
    static Object cartUpdate(BackendServer.Call call) {
        JsonObject user = call.user();
        String old = call.str("oldAttrLinkId").isEmpty() ? call.str("attrLinkId") : call.str("oldAttrLinkId");
        JsonObject row = cartRow(call.store, user, old);
        if (row == null) {
            throw new BackendServer.Refused(1, "购物车中没有该商品");
        }
        JsonObject sku = sku(call.store, call.str("attrLinkId"));
        int number = call.num("buyNumber", 0);
        if (number < 1 || number > sku.get("skuGoodsNumber").getAsInt()) {
            throw new BackendServer.Refused(1, "库存不足");
        }
        row.addProperty("attrLinkId", str(sku, "id"));
        row.addProperty("buyNumber", number);
        JsonObject data = new JsonObject();
        data.addProperty("attrLinkId", str(sku, "id"));
        data.addProperty("buyNumber", String.valueOf(number));
        data.addProperty("goodsId", str(sku, "goodsId"));
        data.addProperty("shopPrice", str(sku, "skuRetailPrice"));
        data.addProperty("sum", money(str(sku, "skuRetailPrice")).multiply(new BigDecimal(number)).toPlainString());
        return data;
    }

    static Object cartDelete(BackendServer.Call call) {
        String userId = str(call.user(), "userId");
        List<String> lines = ids(call.str("attrLinkId"));
        call.store.table("cart").removeIf(row ->
                str(row, "userId").equals(userId) && lines.contains(str(row, "attrLinkId")));
        return done();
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

    // ---- addresses: the user's own rows of the table "addresses" ----

    static JsonArray addresses(Store store, JsonObject user) {
        return store.all("addresses", "userId", str(user, "userId"));
    }

    static JsonObject address(Store store, JsonObject user, String addressId) {
        JsonObject row = store.find("addresses", "addressId", addressId);
        if (row == null || !str(row, "userId").equals(str(user, "userId"))) {
            throw new BackendServer.Refused(1, "收货地址不存在");
        }
        return row;
    }

    /** Fills an address row from what the form sent; the region's name comes from the regions table. */
    static JsonObject fillAddress(BackendServer.Call call, JsonObject row) {
        JsonObject region = call.store.find("regions", "regionId", call.str("regionId"));
        if (call.str("consignee").trim().isEmpty() || !call.str("mobile").matches("1\\d{10}")
                || region == null || call.str("address").trim().isEmpty()) {
            throw new BackendServer.Refused(1, "请填写完整的收货信息");
        }
        row.addProperty("consignee", call.str("consignee").trim());
        row.addProperty("mobile", call.str("mobile"));
        row.addProperty("regionId", str(region, "regionId"));
        row.addProperty("regionName", str(region, "regionName"));
        row.addProperty("address", call.str("address").trim());
        return row;
    }

    /** A new address; the user's first one is the default. */
    static Object addAddress(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject row = new JsonObject();
        row.addProperty("addressId", call.store.nextId());
        row.addProperty("userId", str(user, "userId"));
        fillAddress(call, row);
        row.addProperty("isDefault", addresses(call.store, user).size() == 0 ? "1" : "0");
        call.store.table("addresses").add(row);
        return done();
    }

    static Object updateAddress(BackendServer.Call call) {
        fillAddress(call, address(call.store, call.user(), call.str("addressId")));
        return done();
    }

    /** Deletes an address; when it was the default, the user's first other one becomes it. */
    static Object deleteAddress(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject row = address(call.store, user, call.str("addressId"));
        call.store.table("addresses").remove(row);
        JsonArray rest = addresses(call.store, user);
        if ("1".equals(str(row, "isDefault")) && rest.size() > 0) {
            rest.get(0).getAsJsonObject().addProperty("isDefault", "1");
        }
        return done();
    }

    static Object defaultAddress(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject chosen = address(call.store, user, call.str("addressId"));
        for (JsonElement row : addresses(call.store, user)) {
            row.getAsJsonObject().addProperty("isDefault", row == chosen ? "1" : "0");
        }
        return done();
    }

    // ---- orders: the table "orders", a row per store of a submitted order ----

    /** The goods lines that were sent (goods_id, attr_link_id, buy_number, anchor_id), checked against the goods. */
    static List<JsonObject> sentLines(Store store, JsonArray items) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String skuId = str(item, "attr_link_id");
            JsonObject line = goodsLine(store, skuId, Math.max(1, item.has("buy_number") ? item.get("buy_number").getAsInt() : 1));
            line.addProperty("anchorId", str(item, "anchor_id"));
            line.addProperty("liveRoomId", str(item, "live_room_id"));
            lines.add(line);
        }
        return lines;
    }

    static JsonObject addressInfo(JsonObject address) {
        JsonObject info = new JsonObject();
        info.addProperty("addressId", str(address, "addressId"));
        info.addProperty("addressName", str(address, "regionName") + " " + str(address, "address"));
        info.addProperty("consignee", str(address, "consignee"));
        info.addProperty("isDefault", str(address, "isDefault"));
        info.addProperty("mobile", str(address, "mobile"));
        return info;
    }

    /** The address that was sent, else the user's default one, else null. */
    static JsonObject orderAddress(BackendServer.Call call, JsonObject user) {
        if (!call.str("addressId").isEmpty()) {
            return address(call.store, user, call.str("addressId"));
        }
        for (JsonElement row : addresses(call.store, user)) {
            if ("1".equals(str(row.getAsJsonObject(), "isDefault"))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** What the goods cost by store, with the store's shipping ways (the first is the default), and the total. */
    static Object orderConfirm(BackendServer.Call call) {
        Store store = call.store;
        JsonObject user = call.user();
        Map<String, JsonObject> shops = new java.util.LinkedHashMap<>();
        JsonArray errors = new JsonArray();
        BigDecimal goodsAmount = money("0");
        BigDecimal freight = money("0");
        int number = 0;
        for (JsonObject line : sentLines(store, call.data.getAsJsonArray("items"))) {
            String error = lineError(store, line);
            if (error.isEmpty() && line.get("buyNumber").getAsInt() > line.get("skuGoodsNumber").getAsInt()) {
                error = "库存不足";
            }
            if (!error.isEmpty()) {
                line.addProperty("error", error);
                errors.add(line);
                continue;
            }
            String supId = str(goods(store, str(line, "goodsId")), "supId");
            JsonObject shop = shops.get(supId);
            if (shop == null) {
                JsonObject info = store.find("stores", "supId", supId);
                shop = new JsonObject();
                shop.addProperty("supId", supId);
                shop.addProperty("shopName", info == null ? "" : str(info, "shopName"));
                shop.addProperty("totalMoney", "0.00");
                shop.addProperty("totalNumber", "0");
                shop.add("item", new JsonArray());
                JsonArray ways = rows(store.table("logis_types"));
                shop.add("logisType", ways);
                shop.addProperty("shippingFee", str(ways.get(0).getAsJsonObject(), "freight"));
                freight = freight.add(money(str(shop, "shippingFee")));
                shops.put(supId, shop);
            }
            line.addProperty("buyNumber", String.valueOf(line.get("buyNumber").getAsInt()));
            int n = Integer.parseInt(str(line, "buyNumber"));
            BigDecimal amount = money(str(line, "skuRetailPrice")).multiply(new BigDecimal(n));
            shop.getAsJsonArray("item").add(line);
            shop.addProperty("totalMoney", money(str(shop, "totalMoney")).add(amount).toPlainString());
            shop.addProperty("totalNumber", String.valueOf(Integer.parseInt(str(shop, "totalNumber")) + n));
            goodsAmount = goodsAmount.add(amount);
            number += n;
        }
        JsonObject data = new JsonObject();
        JsonArray supplierList = new JsonArray();
        for (JsonObject shop : shops.values()) {
            supplierList.add(shop);
        }
        data.add("supplierList", supplierList);
        data.add("errorList", errors);
        JsonObject address = orderAddress(call, user);
        if (address != null) {
            data.add("addressInfo", addressInfo(address));
        }
        JsonObject statistic = new JsonObject();
        statistic.addProperty("goodsAmount", goodsAmount.toPlainString());
        statistic.addProperty("totalFeight", freight.toPlainString());
        statistic.addProperty("totalAmount", goodsAmount.add(freight).toPlainString());
        statistic.addProperty("totalNumber", String.valueOf(number));
        data.add("statistic", statistic);
        return links(data);
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /**
     * Places an order per store (items: store id to its goods, shipping way and message) to pay,
     * takes the goods from the stock and out of the user's cart; answers the order ids, comma-joined.
     */
    static Object orderSubmit(BackendServer.Call call) {
        Store store = call.store;
        JsonObject user = call.user();
        JsonObject address = address(store, user, call.str("addressId"));
        JsonObject items = call.data.getAsJsonObject("items");
        List<JsonObject> orders = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : items.entrySet()) {
            JsonObject param = entry.getValue().getAsJsonObject();
            JsonObject way = store.find("logis_types", "expressId", str(param, "express"));
            if (way == null) {
                throw new BackendServer.Refused(1, "请选择配送方式");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderId", store.nextId());
            order.addProperty("orderSn", "SO" + System.currentTimeMillis() + str(order, "orderId"));
            order.addProperty("userId", str(user, "userId"));
            order.addProperty("supId", entry.getKey());
            order.addProperty("status", 2);
            order.addProperty("consignee", str(address, "consignee"));
            order.addProperty("mobile", str(address, "mobile"));
            order.addProperty("address", str(address, "regionName") + " " + str(address, "address"));
            order.addProperty("message", str(param, "message"));
            order.addProperty("shippingId", str(way, "expressId"));
            order.addProperty("realShippingFee", str(way, "freight"));
            order.addProperty("addTime", now());
            JsonArray goods = new JsonArray();
            BigDecimal amount = money("0");
            for (JsonObject line : sentLines(store, param.getAsJsonArray("goods"))) {
                if (!entry.getKey().equals(str(goods(store, str(line, "goodsId")), "supId"))) {
                    throw new BackendServer.Refused(1, str(line, "goodsName") + " 不属于该店铺");
                }
                if (!lineError(store, line).isEmpty() || line.get("buyNumber").getAsInt() > line.get("skuGoodsNumber").getAsInt()) {
                    throw new BackendServer.Refused(1, str(line, "goodsName") + " 库存不足");
                }
                JsonObject bought = new JsonObject();
                bought.addProperty("recId", store.nextId());
                bought.addProperty("goodsId", str(line, "goodsId"));
                bought.addProperty("attrLinkId", str(line, "attrLinkId"));
                bought.addProperty("goodsName", str(line, "goodsName"));
                bought.addProperty("goodsImg", str(line, "goodsImg"));
                bought.addProperty("goodsAttr", str(line, "attrValueName"));
                bought.addProperty("goodsNumber", str(line, "buyNumber"));
                bought.addProperty("goodsPrice", str(line, "skuRetailPrice"));
                bought.addProperty("goodsMarketPrice", str(line, "marketPrice"));
                bought.addProperty("isSeckill", str(line, "isSeckill"));
                bought.addProperty("goodsStatus", 0);
                goods.add(bought);
                amount = amount.add(money(str(line, "skuRetailPrice")).multiply(new BigDecimal(line.get("buyNumber").getAsInt())));
            }
            if (goods.size() == 0) {
                continue;
            }
            order.add("goods", goods);
            order.addProperty("goodsAmount", amount.toPlainString());
            order.addProperty("orderAmount", amount.add(money(str(way, "freight"))).toPlainString());
            orders.add(order);
        }
        if (orders.isEmpty()) {
            throw new BackendServer.Refused(1, "没有可购买的商品");
        }
        StringBuilder ids = new StringBuilder();
        for (JsonObject order : orders) {
            for (JsonElement bought : order.getAsJsonArray("goods")) {
                JsonObject sku = sku(store, str(bought.getAsJsonObject(), "attrLinkId"));
                int n = Integer.parseInt(str(bought.getAsJsonObject(), "goodsNumber"));
                sku.addProperty("skuGoodsNumber", sku.get("skuGoodsNumber").getAsInt() - n);
                JsonObject goods = goods(store, str(sku, "goodsId"));
                goods.addProperty("allGoodsNumber", goods.get("allGoodsNumber").getAsInt() - n);
                store.table("cart").remove(cartRow(store, user, str(sku, "id")));
            }
            store.table("orders").add(0, order);
            ids.append(ids.length() == 0 ? "" : ",").append(str(order, "orderId"));
        }
        return ids.toString();
    }

    static final String[] ORDER_STATES = {"", "", "待付款", "待发货", "待收货", "交易成功", "交易关闭"};
    static final String[] GOODS_STATES = {"申请售后", "售后中", "售后中", "售后完成"};

    static JsonObject order(Store store, JsonObject user, String orderId) {
        JsonObject order = store.find("orders", "orderId", orderId);
        if (order == null || !str(order, "userId").equals(str(user, "userId"))) {
            throw new BackendServer.Refused(1, "订单不存在");
        }
        return order;
    }

    /** An order's goods as the screens show them, with their after-sale state. */
    static JsonArray orderGoods(JsonObject order) {
        JsonArray goods = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject line = copy(e.getAsJsonObject());
            line.addProperty("goodsStatusDesc", GOODS_STATES[line.get("goodsStatus").getAsInt()]);
            goods.add(line);
        }
        return goods;
    }

    /** The user's orders, newest first: type "0" all, "1" to pay, "2" to ship, "3" to receive. */
    static Object orderList(BackendServer.Call call) {
        Store store = call.store;
        JsonObject user = call.user();
        int type = call.num("type", 0);
        JsonArray rows = new JsonArray();
        for (JsonObject order : store.table("orders")) {
            if (str(order, "userId").equals(str(user, "userId")) && (type == 0 || order.get("status").getAsInt() == type + 1)) {
                JsonObject shop = store.find("stores", "supId", str(order, "supId"));
                JsonObject item = new JsonObject();
                item.addProperty("orderId", str(order, "orderId"));
                item.addProperty("status", order.get("status").getAsInt());
                item.addProperty("statusDesc", ORDER_STATES[order.get("status").getAsInt()]);
                item.addProperty("supplierId", str(order, "supId"));
                item.addProperty("supName", shop == null ? "" : str(shop, "shopName"));
                item.addProperty("orderAmount", str(order, "orderAmount"));
                item.addProperty("realShippingFee", str(order, "realShippingFee"));
                item.add("goods", orderGoods(order));
                rows.add(item);
            }
        }
        int limit = Math.max(1, call.num("limit", 20));
        JsonObject data = new JsonObject();
        data.addProperty("totalPage", (rows.size() + limit - 1) / limit);
        data.add("listData", page(rows, call, 20));
        data.add("cancelResult", rows(store.table("order_cancel_reasons")));
        return links(data);
    }

    static Object orderDetail(BackendServer.Call call) {
        Store store = call.store;
        JsonObject order = order(store, call.user(), call.str("orderId"));
        JsonObject info = copy(order);
        info.remove("goods");
        JsonObject shop = store.find("stores", "supId", str(order, "supId"));
        info.addProperty("shopName", shop == null ? "" : str(shop, "shopName"));
        info.addProperty("contactSeller", shop == null ? "" : str(shop, "contactSeller"));
        info.addProperty("statusDesc", ORDER_STATES[order.get("status").getAsInt()]);
        info.addProperty("payStatus", order.get("status").getAsInt() >= 3 && order.get("status").getAsInt() <= 5 ? "1" : "0");
        info.addProperty("shippingStatus", order.get("status").getAsInt() >= 4 && order.get("status").getAsInt() <= 5 ? "1" : "0");
        info.add("cancelResult", rows(store.table("order_cancel_reasons")));
        if (order.get("status").getAsInt() == 2) {
            info.addProperty("countDown", String.valueOf(secondsLeftToPay(order)));
        }
        JsonObject about = first(store.table("about_us"));
        info.addProperty("officialPhone", about == null ? "" : str(about, "customerPhone"));
        JsonObject data = new JsonObject();
        data.add("orderInfo", info);
        data.add("orderGoods", orderGoods(order));
        return links(data);
    }

    /** An order waits PAY_MINUTES from its addTime for its payment. */
    static final long PAY_MINUTES = 30;

    static long secondsLeftToPay(JsonObject order) {
        try {
            long placed = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(order, "addTime")).getTime();
            return Math.max(0, (placed + PAY_MINUTES * 60000 - System.currentTimeMillis()) / 1000);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Closes an order that is not paid yet; its goods go back into stock. */
    static Object orderCancel(BackendServer.Call call) {
        JsonObject order = order(call.store, call.user(), call.str("orderId"));
        if (order.get("status").getAsInt() != 2) {
            throw new BackendServer.Refused(1, "订单已支付，不能取消");
        }
        for (JsonElement bought : order.getAsJsonArray("goods")) {
            JsonObject sku = sku(call.store, str(bought.getAsJsonObject(), "attrLinkId"));
            int n = Integer.parseInt(str(bought.getAsJsonObject(), "goodsNumber"));
            sku.addProperty("skuGoodsNumber", sku.get("skuGoodsNumber").getAsInt() + n);
            JsonObject goods = goods(call.store, str(sku, "goodsId"));
            goods.addProperty("allGoodsNumber", goods.get("allGoodsNumber").getAsInt() + n);
        }
        order.addProperty("status", 6);
        order.addProperty("cancelRemarks", call.str("cancelRemarks"));
        order.addProperty("editTime", now());
        return done();
    }

    /** The buyer has the goods of a shipped order. */
    static Object orderReceived(BackendServer.Call call) {
        JsonObject order = order(call.store, call.user(), call.str("orderId"));
        if (order.get("status").getAsInt() != 4) {
            throw new BackendServer.Refused(1, "订单尚未发货");
        }
        order.addProperty("status", 5);
        order.addProperty("receiptTime", now());
        order.addProperty("confirmShippingTime", now());
        return done();
    }

    /** The shipment of an order: carrier, number and the tracking steps the store holds for it (newest first). */
    static Object orderExpress(BackendServer.Call call) {
        JsonObject order = order(call.store, call.user(), call.str("orderId"));
        JsonObject data = new JsonObject();
        data.addProperty("orderId", str(order, "orderId"));
        data.addProperty("orderSn", str(order, "orderSn"));
        data.addProperty("shippingCompany", str(order, "shippingCompany"));
        data.addProperty("shippingNumber", str(order, "shippingNumber"));
        data.addProperty("shippingTime", str(order, "shippingTime"));
        data.addProperty("shippingStatus", order.get("status").getAsInt() == 5 ? "1" : "0");
        JsonArray steps = new JsonArray();
        for (JsonElement step : call.store.all("order_tracking", "orderId", str(order, "orderId"))) {
            steps.add(step);
        }
        data.add("expressData", steps);
        return data;
    }

    // ---- after-sale: a row of the table "refunds" per order goods (recId) ----

    /** The order goods line (recId) of the user's orders, with its order as "order". */
    static JsonObject orderLine(Store store, JsonObject user, String recId) {
        for (JsonObject order : store.table("orders")) {
            if (str(order, "userId").equals(str(user, "userId"))) {
                for (JsonElement line : order.getAsJsonArray("goods")) {
                    if (str(line.getAsJsonObject(), "recId").equals(recId)) {
                        JsonObject found = copy(line.getAsJsonObject());
                        found.add("order", order);
                        return found;
                    }
                }
            }
        }
        throw new BackendServer.Refused(1, "订单商品不存在");
    }

    static JsonArray expressCompanies(Store store) {
        JsonArray names = new JsonArray();
        for (JsonObject row : store.table("express_companies")) {
            names.add(row.get("name"));
        }
        return names;
    }

    /**
     * What may be asked for an order goods line (isApply "2": nothing asked yet; an unshipped
     * order's goods are refunded only, shipped goods are returned), or the request's progress.
     */
    static Object returnInfo(BackendServer.Call call) {
        JsonObject line = orderLine(call.store, call.user(), call.str("recId"));
        JsonObject refund = call.store.find("refunds", "recId", str(line, "recId"));
        if (refund != null) {
            JsonObject info = copy(refund);
            info.addProperty("isApply", "1");
            return links(info);
        }
        int status = line.getAsJsonObject("order").get("status").getAsInt();
        if (status < 3 || status > 5) {
            throw new BackendServer.Refused(1, "该订单不能申请售后");
        }
        JsonObject info = new JsonObject();
        info.addProperty("isApply", "2");
        info.addProperty("returnTypeId", status == 3 ? "1" : "2");
        info.addProperty("returnType", status == 3 ? "仅退款" : "退货退款");
        info.addProperty("goodsNumber", str(line, "goodsNumber"));
        info.addProperty("goodsSumprice", money(str(line, "goodsPrice")).multiply(new BigDecimal(str(line, "goodsNumber"))).toPlainString());
        JsonArray reasons = new JsonArray();
        for (JsonObject row : call.store.table("return_reasons")) {
            reasons.add(row.get("value"));
        }
        info.add("returnReasonList", reasons);
        return info;
    }

    /** An after-sale request (status 4, waiting for the store) for an order goods line. */
    static Object applyReturn(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject line = orderLine(call.store, user, call.str("orderGoodsId"));
        JsonObject info = (JsonObject) returnInfo(new BackendServer.Call(jsonOf("recId", str(line, "recId"), "userId", str(user, "userId")), call.files, call.store));
        if (!"2".equals(str(info, "isApply"))) {
            throw new BackendServer.Refused(1, "已申请过售后");
        }
        if (!expressList(info.getAsJsonArray("returnReasonList")).contains(call.str("returnReason"))) {
            throw new BackendServer.Refused(1, "请选择售后原因");
        }
        JsonObject order = line.getAsJsonObject("order");
        JsonObject shop = call.store.find("stores", "supId", str(order, "supId"));
        JsonObject refund = new JsonObject();
        refund.addProperty("recId", str(line, "recId"));
        refund.addProperty("userId", str(user, "userId"));
        refund.addProperty("orderId", str(order, "orderId"));
        refund.addProperty("returnTypeId", str(info, "returnTypeId"));
        refund.addProperty("returnType", str(info, "returnType"));
        refund.addProperty("returnReason", call.str("returnReason"));
        refund.addProperty("returnRank", call.str("returnRank"));
        refund.add("returnProof", call.data.has("fileurlTmp") && call.data.get("fileurlTmp").isJsonArray()
                ? call.data.getAsJsonArray("fileurlTmp") : new JsonArray());
        refund.addProperty("goodsNumber", str(info, "goodsNumber"));
        refund.addProperty("goodsSumprice", str(info, "goodsSumprice"));
        refund.addProperty("applyTime", now());
        refund.addProperty("status", "4");
        refund.addProperty("statusDesc", "等待商家处理");
        refund.addProperty("contacts", shop == null ? "" : str(shop, "shopName"));
        refund.addProperty("mobile", shop == null ? "" : str(shop, "contactSeller"));
        refund.addProperty("shippingAddress", shop == null ? "" : str(shop, "returnAddress"));
        refund.addProperty("express", "");
        refund.addProperty("expressNo", "");
        refund.addProperty("refuseDesc", "");
        call.store.table("refunds").add(0, refund);
        setGoodsStatus(order, str(line, "recId"), 1);
        return done();
    }

    static List<String> expressList(JsonArray values) {
        List<String> list = new ArrayList<>();
        for (JsonElement value : values) {
            list.add(value.getAsString());
        }
        return list;
    }

    static JsonObject jsonOf(String... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            object.addProperty(pairs[i], pairs[i + 1]);
        }
        return object;
    }

    static void setGoodsStatus(JsonObject order, String recId, int status) {
        for (JsonElement line : order.getAsJsonArray("goods")) {
            if (str(line.getAsJsonObject(), "recId").equals(recId)) {
                line.getAsJsonObject().addProperty("goodsStatus", status);
            }
        }
    }

    /** The waybill of goods sent back, once the store agreed to the return (status 6); then 7, waiting for the store. */
    static Object returnWaybill(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject refund = call.store.find("refunds", "recId", call.str("recId"));
        if (refund == null || !str(refund, "userId").equals(str(user, "userId"))) {
            throw new BackendServer.Refused(1, "售后申请不存在");
        }
        if (!"6".equals(str(refund, "status"))) {
            throw new BackendServer.Refused(1, "商家尚未同意退货");
        }
        if (!expressList(expressCompanies(call.store)).contains(call.str("express")) || call.str("expressNo").trim().isEmpty()) {
            throw new BackendServer.Refused(1, "请填写快递信息");
        }
        refund.addProperty("express", call.str("express"));
        refund.addProperty("expressNo", call.str("expressNo").trim());
        refund.addProperty("status", "7");
        refund.addProperty("statusDesc", "等待商家收货");
        return done();
    }

    /** The user's after-sale requests, newest first. */
    static Object returnList(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonArray rows = new JsonArray();
        for (JsonObject refund : call.store.table("refunds")) {
            if (str(refund, "userId").equals(str(user, "userId"))) {
                JsonObject line = orderLine(call.store, user, str(refund, "recId"));
                JsonObject order = line.getAsJsonObject("order");
                line.remove("order");
                JsonObject shop = call.store.find("stores", "supId", str(order, "supId"));
                line.addProperty("supId", str(order, "supId"));
                line.addProperty("shopName", shop == null ? "" : str(shop, "shopName"));
                line.addProperty("returnMoney", str(refund, "goodsSumprice"));
                line.addProperty("goodsStatusDesc", str(refund, "statusDesc"));
                rows.add(line);
            }
        }
        int limit = Math.max(1, call.num("limit", 20));
        JsonObject data = new JsonObject();
        data.addProperty("totalPage", String.valueOf((rows.size() + limit - 1) / limit));
        data.add("listData", page(rows, call, 20));
        return links(data);
    }

    // ---- payments: goods orders (orderId may name several, comma-joined), and pay_orders rows of the other kinds ----

    /** What other kinds of payment do once paid, by type (recharge and join here; other areas add theirs). */
    public static final Map<String, java.util.function.BiConsumer<Store, JsonObject>> PAID = new java.util.HashMap<>();

    static {
        PAID.put("join", (store, row) -> {
            JsonObject user = store.user(str(row, "userId"));
            long now = System.currentTimeMillis() / 1000;
            long from = user.has("expireTime") && user.get("userRank").getAsInt() == 2 ? Math.max(now, user.get("expireTime").getAsLong()) : now;
            user.addProperty("userRank", 2);
            user.addProperty("expireTime", from + Integer.parseInt(str(row, "months")) * 30L * 86400L);
            user.addProperty("expired", false);
            user.addProperty("shopKeeperExpire", false);
        });
        PAID.put("recharge", (store, row) -> {
            JsonObject user = store.user(str(row, "userId"));
            user.addProperty("userMoney", money(str(user, "userMoney")).add(money(str(row, "money"))).toPlainString());
            AccountActions.log(store, user, "7", str(row, "money"), "余额充值");
        });
    }

    /** The unpaid rows that a payment pays, and what they cost. */
    static List<JsonObject> payable(Store store, JsonObject user, String type, String orderId) {
        List<JsonObject> rows = new ArrayList<>();
        if ("goods".equals(type)) {
            for (String id : ids(orderId)) {
                JsonObject order = order(store, user, id);
                if (order.get("status").getAsInt() != 2) {
                    throw new BackendServer.Refused(1, "订单已支付或已关闭");
                }
                rows.add(order);
            }
        } else {
            JsonObject row = store.find("pay_orders", "orderId", orderId);
            if (row == null || !str(row, "userId").equals(str(user, "userId")) || !type.equals(str(row, "type"))) {
                throw new BackendServer.Refused(1, "订单不存在");
            }
            if ("1".equals(str(row, "payStatus"))) {
                throw new BackendServer.Refused(1, "订单已支付");
            }
            rows.add(row);
        }
        if (rows.isEmpty()) {
            throw new BackendServer.Refused(1, "订单不存在");
        }
        return rows;
    }

    static BigDecimal cost(List<JsonObject> rows) {
        BigDecimal sum = money("0");
        for (JsonObject row : rows) {
            sum = sum.add(money(row.has("orderAmount") ? str(row, "orderAmount") : str(row, "money")));
        }
        return sum;
    }

    /** New pay_orders row of a kind other than goods, to pay at the cashier. */
    public static JsonObject payOrder(Store store, JsonObject user, String type, String money) {
        JsonObject row = new JsonObject();
        row.addProperty("orderId", store.nextId());
        row.addProperty("orderSn", type.toUpperCase() + System.currentTimeMillis() + str(row, "orderId"));
        row.addProperty("userId", str(user, "userId"));
        row.addProperty("type", type);
        row.addProperty("money", money);
        row.addProperty("payStatus", "0");
        row.addProperty("addTime", now());
        store.table("pay_orders").add(row);
        return row;
    }

    static JsonObject payment(int payId, String payName) {
        JsonObject payment = new JsonObject();
        payment.addProperty("payId", payId);
        payment.addProperty("payName", payName);
        return payment;
    }

    /** The cashier: the amount, the user's balance and the ways to pay (wallet 1, Alipay 3, WeChat 5). */
    static Object cashier(BackendServer.Call call) {
        JsonObject user = call.user();
        List<JsonObject> rows = payable(call.store, user, call.str("type"), call.str("orderId"));
        JsonObject data = new JsonObject();
        data.addProperty("userMoney", money(str(user, "userMoney")).toPlainString());
        JsonObject info = new JsonObject();
        info.addProperty("money", cost(rows).toPlainString());
        info.addProperty("orderSn", str(rows.get(0), "orderSn"));
        data.add("orderInfo", info);
        JsonArray payments = new JsonArray();
        if (!"recharge".equals(call.str("type"))) {
            payments.add(payment(1, "余额支付"));
        }
        payments.add(payment(3, "支付宝支付"));
        payments.add(payment(5, "微信支付"));
        data.add("payment", payments);
        data.add("package", "join".equals(call.str("type")) ? rows(call.store.table("rank_packages")) : new JsonArray());
        return data;
    }

    /** Pays from the wallet balance (userMoney) with the pay password. */
    static Object walletPay(BackendServer.Call call) {
        Store store = call.store;
        JsonObject user = call.user();
        String type = call.str("type");
        List<JsonObject> rows = payable(store, user, type, call.str("orderId"));
        pricePackage(store, rows, type, call.str("package"));
        AccountActions.checkPayPassword(user, call.str("paypass"));
        BigDecimal cost = cost(rows);
        BigDecimal balance = money(str(user, "userMoney"));
        if (balance.compareTo(cost) < 0) {
            throw new BackendServer.Refused(1, "余额不足");
        }
        user.addProperty("userMoney", balance.subtract(cost).toPlainString());
        AccountActions.log(store, user, "6", "-" + cost.toPlainString(), "余额支付");
        for (JsonObject row : rows) {
            if ("goods".equals(type)) {
                row.addProperty("status", 3);
                row.addProperty("payTime", now());
                row.addProperty("payType", "余额支付");
            } else {
                row.addProperty("payStatus", "1");
                row.addProperty("payTime", now());
                if (PAID.containsKey(type)) {
                    PAID.get(type).accept(store, row);
                }
            }
        }
        return done();
    }

    /**
     * An order to sign for Alipay or WeChat Pay. No pay service is reachable here: the order is
     * described for the pay SDK's stand-in, which answers unpaid, so the order stays unpaid.
     */
    static Object paySign(BackendServer.Call call) {
        JsonObject user = call.user();
        List<JsonObject> rows = payable(call.store, user, call.str("type"), call.str("orderId"));
        pricePackage(call.store, rows, call.str("type"), call.str("package"));
        String sn = str(rows.get(0), "orderSn");
        JsonObject data = new JsonObject();
        if ("wxpay".equals(call.str("pay"))) {
            data.addProperty("prepayid", sn);
            data.addProperty("noncestr", call.store.nextId());
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("package", "Sign=WXPay");
            // The signature is left empty, whereas WeChat Pay's app payment request has to carry a
            // signature computed over these fields, so the WeChat service itself would reject it.
            data.addProperty("sign", "");
        } else if ("alipay".equals(call.str("pay"))) {
            data.addProperty("prestr", "out_trade_no=" + sn + "&total_fee=" + cost(rows).toPlainString());
            // The Alipay order string goes out with an empty signature, whereas Alipay's app
            // payment expects an order string signed by the merchant.
            data.addProperty("sign", "");
        } else {
            throw new BackendServer.Refused(1, "不支持的支付方式");
        }
        return data;
    }

    /** Whether a payment has arrived (1) or not (0). */
    static Object payState(BackendServer.Call call) {
        JsonObject user = call.user();
        String orderId = call.str("orderId");
        if ("goods".equals(call.str("type"))) {
            return order(call.store, user, ids(orderId).get(0)).get("status").getAsInt() >= 3 ? 1 : 0;
        }
        JsonObject row = call.store.find("pay_orders", "orderId", orderId);
        if (row == null || !str(row, "userId").equals(str(user, "userId"))) {
            throw new BackendServer.Refused(1, "订单不存在");
        }
        return "1".equals(str(row, "payStatus")) ? 1 : 0;
    }

    /** A recharge of 1 to 5000 yuan, to pay at the cashier. */
    static Object recharge(BackendServer.Call call) {
        JsonObject user = call.user();
        BigDecimal amount;
        try {
            amount = money(call.str("money"));
        } catch (NumberFormatException e) {
            throw new BackendServer.Refused(1, "充值金额有误");
        }
        if (amount.compareTo(BigDecimal.ONE) < 0 || amount.compareTo(new BigDecimal(5000)) > 0) {
            throw new BackendServer.Refused(1, "充值金额有误");
        }
        JsonObject row = payOrder(call.store, user, "recharge", amount.toPlainString());
        JsonObject data = new JsonObject();
        data.addProperty("orderId", str(row, "orderId"));
        data.addProperty("orderSn", str(row, "orderSn"));
        return data;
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
