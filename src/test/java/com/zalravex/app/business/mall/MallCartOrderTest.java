/*
 * Drives the mall's ordering screens under Robolectric as a user would, from picking a spec
 * through the cart, addresses, order confirmation and wallet payment, and checks both what the
 * screens show and the rows in server.store. The static helpers find views by their text, climb to
 * the ancestor holding a wanted id, and hand a finished screen's result back to the screen that
 * started it. cartLine and address put rows straight into the store and return the same objects,
 * so the tests read the app's later changes from them. Tests that add cart rows for a user remove
 * them afterwards, because other tests see the same store.
 */
package com.zalravex.app.business.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrifen.base.util.Md5Utils;
import com.zalravex.app.AppTest;
import com.zalravex.app.R;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.business.mall.order.OrderListActivity;
import com.zalravex.app.business.mall.shop_cart.ShoppingCartActivity;
import com.zalravex.app.business.mall.shipping_address.ShipAddressListActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The way of an order: goods detail, spec, cart, address, order confirmation, the cashier and my orders. */
public class MallCartOrderTest extends AppTest {

    static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** The visible view below root whose text is the given one, or null. */
    static View find(View root, String text) {
        // The check covers only this view's own visibility, but the recursion stops at any hidden
        // view, so nothing inside a GONE or INVISIBLE subtree can match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against any CharSequence, so styled (spanned) text also matches
        // on its characters.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The search is depth-first in child order, so the first matching view in layout order
        // wins when several show the same text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the view itself or its nearest ancestor with the id. If no ancestor has the id, the
     * walk leaves the view tree and throws instead of returning null.
     */
    static View parentWithId(View view, int id) {
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Hands the result that the finished screen set back to the screen that started it. */
    static void back(Activity from, Activity finished) {
        // A screen that has not called finish has set no final result, so handing it back would
        // test nothing.
        assertTrue(finished.isFinishing());
        // Robolectric matches the finished screen's own intent against the request that started it
        // to find the request code, then delivers the result code and data to from's
        // onActivityResult.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /**
     * Opens the goods detail screen for the id with the intent that the activity builds itself.
     */
    static GoodsDetailActivity goods(String goodsId) {
        return open(GoodsDetailActivity.class, GoodsDetailActivity.buildIntent(application(), goodsId));
    }

    @Test
    public void pickSpecAndAddToCart() {
        login();
        GoodsDetailActivity detail = goods("1");
        assertTrue(shown(detail).contains("纯棉印花T恤\n¥59.00"));
        tap(detail, R.id.tv_add_car);
        Dialog spec = ShadowDialog.getLatestDialog();
        // Confirming before any spec is chosen must give the select-spec toast and add nothing.
        tap(spec.findViewById(R.id.tv_ok));
        assertEquals(detail.getString(R.string.goods_detail_select_spe_tip), toast());
        tap(find(spec.getWindow().getDecorView(), "黑色"));
        // One tap on add raises the count from its starting 1 to the 2 asserted below.
        tap(spec.findViewById(R.id.iv_goods_add));
        tap(spec.findViewById(R.id.tv_ok));
        assertEquals(detail.getString(R.string.goods_detail_tip9), toast());
        // The cart row keeps the chosen SKU as attrLinkId, which is 12 for this goods and colour.
        assertEquals("12", server.store.find("cart", "userId", "1").get("attrLinkId").getAsString());
        assertEquals(2, server.store.find("cart", "userId", "1").get("buyNumber").getAsInt());
    }

    @Test
    public void checkOutTheCartToANewAddressAndPayFromTheWallet() {
        login("13800000002", "abc123");
        // The pay password is stored as the MD5 of 123456, so typing 123456 on the cashier matches
        // it.
        server.store.user("2").addProperty("payPassword", Md5Utils.md5("123456"));
        GoodsDetailActivity detail = goods("4");
        tap(detail, R.id.tv_add_car);
        // The spec dialog is confirmed without choosing anything, so this goods needs no choice
        // before it can be added.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        tap(detail, R.id.tv_shop_car);
        Activity cart = next(detail);
        assertTrue(shown(cart).contains("零食小铺\n草莓夹心饼干\n¥12.80"));
        tap(cart, R.id.tv_buy);
        Activity confirm = next(cart);
        // The user has no address yet, so committing must stop with the address tip.
        tap(confirm, R.id.tv_commit_order);
        assertEquals(confirm.getString(R.string.order_pay_tip0), toast());

        tap(confirm, R.id.ll_address_empty);
        Activity addresses = next(confirm);
        tap(addresses, R.id.ll_add);
        Activity add = next(addresses);
        type(add, R.id.et_name, "王小明");
        type(add, R.id.et_phone, "13912345678");
        type(add, R.id.et_detail_address, "建国路88号3栋1201");
        tap(add, R.id.tv_city);
        // Confirms the city picker's popup as it first opens, which fills the region that saving
        // needs.
        tap(shadowOf(application()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm));
        tap(add, R.id.btn_save);
        assertEquals(add.getString(R.string.request_success), toast());
        // Each list screen gets its child's result in turn: the new address goes back to the list,
        // then the tapped address goes back to the confirmation.
        back(addresses, add);
        // The consignee text sits inside the row, so the walk climbs to ll_address, which takes
        // the tap.
        tap(parentWithId(find(addresses.getWindow().getDecorView(), "王小明"), R.id.ll_address));
        back(confirm, addresses);
        assertTrue(shown(confirm).contains("王小明\n13912345678"));

        tap(confirm, R.id.tv_commit_order);
        Activity pay = next(confirm);
        assertTrue(shown(pay).contains("¥12.8"));
        type(pay, R.id.et_pwd, "123456");
        // No pay button is tapped: entering the six digits is enough to start the payment.
        settle();
        assertEquals(pay.getString(R.string.pay_wallet_tip3), toast());
        // 343.20 is what stays of 356.00 after the ¥12.8 shown on the cashier.
        assertEquals("343.20", server.store.user("2").get("userMoney").getAsString());
        assertEquals(3, server.store.find("orders", "userId", "2").get("status").getAsInt());
        // After paying, the user's cart in the store is empty.
        assertEquals(null, server.store.find("cart", "userId", "2"));
        Activity orders = next(pay);
        assertTrue(orders instanceof OrderListActivity);
        assertTrue(shown(orders).contains("零食小铺\n待发货\n草莓夹心饼干"));
    }

    /**
     * The line is ticked ("1" as a string) and is added to the cart table as this very object, so
     * tests can read the app's later changes from the returned value.
     */
    static JsonObject cartLine(String userId, String goodsId, String skuId, int number) {
        JsonObject line = new JsonObject();
        line.addProperty("userId", userId);
        line.addProperty("goodsId", goodsId);
        line.addProperty("attrLinkId", skuId);
        line.addProperty("buyNumber", number);
        line.addProperty("isSelect", "1");
        server.store.table("cart").add(line);
        return line;
    }

    @Test
    public void changeSelectCollectAndRemoveCartGoods() {
        login("13800000003", "abc123");
        // The user gets the shirt (59.00), the dress (299.00) and goods 5; the totals below show
        // that goods 5 adds nothing to the sum.
        JsonObject shirt = cartLine("3", "1", "11", 1);
        cartLine("3", "6", "61", 1);
        cartLine("3", "5", "51", 1);
        Activity cart = open(ShoppingCartActivity.class);
        assertTrue(shown(cart).contains("纯棉印花T恤\n白色\n¥59.00"));
        tap(parentWithId(find(cart.getWindow().getDecorView(), "纯棉印花T恤"), R.id.v_shopping_cart_item_layout).findViewById(R.id.iv_goods_add));
        assertEquals(2, shirt.get("buyNumber").getAsInt());
        // Two shirts and the dress: 2 × 59.00 + 299.00 = 417.00.
        assertTrue(shown(cart).contains("¥417.00"));
        TextView count = (TextView) parentWithId(find(cart.getWindow().getDecorView(), "纯棉印花T恤"), R.id.v_shopping_cart_item_layout).findViewById(R.id.et_goods_count);
        count.setText("3");
        // The typed count is only sent when Enter is pressed in the field.
        count.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals(3, shirt.get("buyNumber").getAsInt());
        // 3 × 59.00 + 299.00 = 476.00.
        assertTrue(shown(cart).contains("¥476.00"));
        tap(parentWithId(find(cart.getWindow().getDecorView(), "纯棉印花T恤"), R.id.v_shopping_cart_item_layout).findViewById(R.id.iv_goods_select));
        assertEquals("0", shirt.get("isSelect").getAsString());
        // With the shirt unticked only the dress is counted, 299.00.
        assertTrue(shown(cart).contains("¥299.00"));
        tap(cart, R.id.tv_edit);
        // In edit mode the collect acts on the ticked lines, and only the dress (goods 6) is still
        // ticked.
        tap(cart, R.id.tv_collect);
        assertEquals("6", server.store.find("goods_collect", "userId", "3").get("goodsId").getAsString());
        tap(cart, R.id.tv_delete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // Delete, once confirmed in the dialog, removes the ticked dress from the list.
        assertTrue(!shown(cart).contains("真丝连衣裙"));
        tap(cart, R.id.tv_clear_invalid_product);
        // After the deletion and the clear of invalid goods, one of the user's three lines is left
        // in the store.
        assertEquals(1, server.store.all("cart", "userId", "3").size());
        tap(cart, R.id.tv_clear_invalid_product);
        // A second clear finds nothing invalid and only shows a toast.
        assertEquals(cart.getString(R.string.shopping_cart_no_invalid_tip), toast());
    }

    @Test
    public void whenEditingIsDoneTheCartShowsTheTicksItHolds() {
        login("13800000002", "abc123");
        JsonObject biscuits = cartLine("2", "4", "41", 1);
        try {
            Activity cart = open(ShoppingCartActivity.class);
            tap(cart, R.id.tv_edit);
            // The shop's checkbox sits beside the shop's name under the same parent, and ticking
            // it off in edit mode unticks the shop's goods on screen.
            tap(((View) find(cart.getWindow().getDecorView(), "零食小铺").getParent()).findViewById(R.id.iv_check));
            assertTrue(!parentWithId(find(cart.getWindow().getDecorView(), "草莓夹心饼干"), R.id.v_shopping_cart_item_layout).findViewById(R.id.iv_goods_select).isSelected());
            // Leaving edit mode brings back the ticks from the store, where the line is still "1",
            // so the change made while editing is not kept.
            tap(cart, R.id.tv_edit);
            assertEquals("1", biscuits.get("isSelect").getAsString());
            assertTrue(parentWithId(find(cart.getWindow().getDecorView(), "草莓夹心饼干"), R.id.v_shopping_cart_item_layout).findViewById(R.id.iv_goods_select).isSelected());
        } finally {
            server.store.table("cart").remove(biscuits); // leaves the cart as the other tests find it
        }
    }

    @Test
    public void aCountTypedDownFromTheStockCanBeRaisedAgain() {
        login();
        // Fifteen dresses are more than the add button allows, so it starts disabled.
        JsonObject dress = cartLine("1", "6", "61", 15);
        Activity cart = open(ShoppingCartActivity.class);
        server.store.table("cart").remove(dress); // leaves the cart as the other tests find it
        // The row is looked up by the dress's name, which stays on screen although the store line
        // is already gone.
        View row = parentWithId(find(cart.getWindow().getDecorView(), "真丝连衣裙"), R.id.v_shopping_cart_item_layout);
        assertTrue(!row.findViewById(R.id.iv_goods_add).isEnabled());
        ((TextView) row.findViewById(R.id.et_goods_count)).setText("1");
        settle();
        row = parentWithId(find(cart.getWindow().getDecorView(), "真丝连衣裙"), R.id.v_shopping_cart_item_layout);
        assertTrue(row.findViewById(R.id.iv_goods_add).isEnabled());
    }

    @Test
    public void aCountTypedUpToTheStockInTheSpecDialogCanBeReduced() {
        login();
        GoodsDetailActivity detail = goods("3");
        tap(detail, R.id.tv_add_car);
        Dialog spec = ShadowDialog.getLatestDialog();
        // At the starting count the reduce button is disabled.
        assertTrue(!spec.findViewById(R.id.iv_goods_reduce).isEnabled());
        ((TextView) spec.findViewById(R.id.et_goods_count)).setText("50");
        settle();
        assertTrue(spec.findViewById(R.id.iv_goods_reduce).isEnabled());
    }

    @Test
    public void orderFromTwoShopsWithAShippingWayAndANote() {
        login("13800000003", "abc123");
        // address() always gives the row to user 1, so it is handed to user 3 here; it is made the
        // default address, so the confirmation needs no choice.
        address("A3", "张伟", "1").addProperty("userId", "3");
        cartLine("3", "1", "11", 1);
        cartLine("3", "4", "41", 1);
        Activity cart = open(ShoppingCartActivity.class);
        tap(cart, R.id.tv_buy);
        Activity confirm = next(cart);
        // The shop name and its ship and note views share one parent, which is what ties each
        // choice to one shop.
        View snacks = (View) find(confirm.getWindow().getDecorView(), "零食小铺").getParent();
        tap(snacks.findViewById(R.id.v_ship));
        // The dialog's option reads as the courier name, the joining string from the resources and
        // the fee, so the text is built the same way to find it.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "顺丰" + confirm.getString(R.string.task_manage_tip16) + "12.00");
        ((TextView) ((View) find(confirm.getWindow().getDecorView(), "潮流服饰旗舰店").getParent()).findViewById(R.id.et_leave_message)).setText("请放在门卫室");
        settle();
        assertTrue(shown(confirm).contains("顺丰：¥12.00"));
        tap(confirm, R.id.tv_commit_order);
        // Committing makes one order per shop; the order whose supId is 3 must carry the 12.00 fee
        // and no note, and the other the note and a 0.00 fee, each with just its own goods.
        for (JsonElement order : server.store.all("orders", "userId", "3")) {
            boolean snackShop = "3".equals(order.getAsJsonObject().get("supId").getAsString());
            assertEquals(snackShop ? "12.00" : "0.00", order.getAsJsonObject().get("realShippingFee").getAsString());
            assertEquals(snackShop ? "" : "请放在门卫室", order.getAsJsonObject().get("message").getAsString());
            assertEquals(1, order.getAsJsonObject().getAsJsonArray("goods").size());
            assertEquals(snackShop ? "草莓夹心饼干" : "纯棉印花T恤", order.getAsJsonObject().getAsJsonArray("goods").get(0).getAsJsonObject().get("goodsName").getAsString());
        }
        assertEquals(2, server.store.all("orders", "userId", "3").size());
    }

    /**
     * Adds an address row for user 1 with a fixed phone and region; isDefault is a string, "1" or
     * "0".
     */
    static JsonObject address(String addressId, String consignee, String isDefault) {
        JsonObject row = new JsonObject();
        row.addProperty("addressId", addressId);
        row.addProperty("userId", "1");
        row.addProperty("consignee", consignee);
        row.addProperty("mobile", "13911112222");
        row.addProperty("regionId", "310101");
        row.addProperty("regionName", "上海市  上海市  黄浦区");
        row.addProperty("address", "南京东路100号2楼");
        row.addProperty("isDefault", isDefault);
        server.store.table("addresses").add(row);
        return row;
    }

    /** The view of an address row (the one showing the consignee) with the id. */
    static View row(Activity list, String consignee, int id) {
        // Climbs one level above ll_address, because the set, delete and edit buttons of a row lie
        // outside it.
        return ((View) parentWithId(find(list.getWindow().getDecorView(), consignee), R.id.ll_address).getParent()).findViewById(id);
    }

    @Test
    public void manageMyAddresses() {
        login();
        JsonObject home = address("A1", "李雷", "1");
        JsonObject office = address("A2", "韩梅梅", "0");
        Activity list = open(ShipAddressListActivity.class, ShipAddressListActivity.createIntent(application(), false));
        assertTrue(shown(list).contains("韩梅梅"));
        tap(row(list, "韩梅梅", R.id.tv_set));
        assertEquals(list.getString(R.string.address_tip11), toast());
        // Setting the second address as default also clears the flag on the first one in the
        // store.
        assertEquals("1", office.get("isDefault").getAsString());
        assertEquals("0", home.get("isDefault").getAsString());
        tap(row(list, "李雷", R.id.tv_delete));
        // The delete asks for confirmation in a dialog, and only after the confirmation is the row
        // gone from the store.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.jbf__sd_ok));
        assertEquals(list.getString(R.string.address_tip10), toast());
        assertEquals(null, server.store.find("addresses", "addressId", "A1"));

        tap(row(list, "韩梅梅", R.id.tv_edit));
        Activity edit = next(list);
        // A one-character name is refused with tip7, before the phone is checked.
        type(edit, R.id.et_name, "韩");
        tap(edit, R.id.btn_save);
        assertEquals(edit.getString(R.string.address_tip7), toast());
        type(edit, R.id.et_name, "韩梅");
        // A seven-digit phone is refused with tip8.
        type(edit, R.id.et_phone, "1391111");
        tap(edit, R.id.btn_save);
        assertEquals(edit.getString(R.string.address_tip8), toast());
        type(edit, R.id.et_phone, "13911113333");
        tap(edit, R.id.btn_save);
        assertEquals(edit.getString(R.string.request_success), toast());
        // The edit changes the stored row in place, so the same object shows the new name and
        // phone.
        assertEquals("韩梅", office.get("consignee").getAsString());
        assertEquals("13911113333", office.get("mobile").getAsString());
    }
}
