/*
 * Checks the mall's goods screens under Robolectric: the mall tab, categories and searches with
 * sorting and a price filter, goods detail with its spec dialog, favourites for goods and stores,
 * flash-sale reminders, sharing and calling. The tests reuse MallCartOrderTest's helpers to find
 * views by text and open goods, and add two ways to tap by text: one climbs to the nearest view
 * with a click listener, the other acts on the AdapterView row that holds the text. Tests that
 * change server.store, or a row from it, undo the change in finally, because other tests see the
 * same data.
 */
package com.zalravex.app.business.mall;

import static com.zalravex.app.business.mall.MallCartOrderTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.mall.collect.MyCollectActivity;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.business.mall.search.SearchActivity;
import com.zalravex.app.business.mall.search.SearchResultActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The mall's goods: mall home, categories, search, goods detail, stores, flash sales and favourites. */
public class MallGoodsTest extends AppTest {

    static Activity mallHome() {
        MainActivity main = open(MainActivity.class);
        // The mall is the second tab (index 1) of the main screen's TabHost.
        tap(((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1));
        return main;
    }

    /** Taps the item that shows the text: the nearest view around it that listens for taps. */
    static void tapItem(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text, view != null);
        // Climbs until some view has a click listener; if none does, the walk leaves the view tree
        // and throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Taps the row of an AdapterView that shows the text, as a user's tap on it does. */
    static void tapRow(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text, view != null);
        // Stops at the direct child of the AdapterView, since that child is the row that
        // getPositionForView knows.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        // performItemClick calls the list's OnItemClickListener with the row's position and id,
        // which a plain tap on an inner view would not do.
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        settle();
    }

    @Test
    public void mallHomeToAGoodsDetailAndCollectIt() {
        login();
        Activity main = mallHome();
        assertTrue(shown(main).contains("新人专享：首单立减10元"));
        tapItem(main.getWindow().getDecorView(), "修身牛仔裤");
        Activity detail = next(main);
        assertTrue(shown(detail).contains("修身牛仔裤\n¥129.00"));
        tap(detail, R.id.iv_collect);
        assertEquals(detail.getString(R.string.goods_detail_tip7), toast());
        // A second tap removes the favourite and a third adds it again, so collecting toggles.
        tap(detail, R.id.iv_collect);
        assertEquals(detail.getString(R.string.goods_detail_tip8), toast());
        assertEquals(null, server.store.find("goods_collect", "userId", "1"));
        tap(detail, R.id.iv_collect);
        assertEquals("2", server.store.find("goods_collect", "userId", "1").get("goodsId").getAsString());
        Activity favourites = open(MyCollectActivity.class);
        assertTrue(shown(favourites).contains("修身牛仔裤"));
        tapItem(favourites.getWindow().getDecorView(), "修身牛仔裤");
        assertTrue(shown(next(favourites)).contains("修身牛仔裤\n¥129.00"));
        tap(favourites, R.id.tv_edit);
        tap(favourites, R.id.tv_select_all);
        // With all selected, removing them and confirming in the dialog empties the user's goods
        // favourites.
        tap(favourites, R.id.tv_cancel_collect);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(null, server.store.find("goods_collect", "userId", "1"));
    }

    @Test
    public void aSizePickedBeforeClosingTheSpecDialogStaysWhenTheColourIsPicked() {
        // Goods 1 gets a second attribute (size M or L) and a SKU for black with L, id 14, whose
        // attrValueId joins the two value ids in attribute order.
        JsonObject size = new JsonParser().parse("{goodsId:'1',attrId:'2',attrName:'尺码',values:[{valueId:'201',valueName:'M'},{valueId:'202',valueName:'L'}]}").getAsJsonObject();
        JsonObject blackL = new JsonParser().parse("{id:'14',goodsId:'1',attrValueId:'102,202',attrValueName:'黑色,L',skuRetailPrice:'59.00',skuMarketPrice:'99.00',skuGoodsNumber:5}").getAsJsonObject();
        server.store.table("goods_attrs").add(size);
        server.store.table("goods_sku").add(blackL);
        try {
            login();
            GoodsDetailActivity detail = MallCartOrderTest.goods("1");
            tap(detail, R.id.tv_add_car);
            tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "L"));
            // The dialog is closed and opened again, so the size must outlive the closing.
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
            tap(detail, R.id.tv_add_car);
            Dialog spec = ShadowDialog.getLatestDialog();
            tap(find(spec.getWindow().getDecorView(), "黑色"));
            tap(spec.findViewById(R.id.tv_ok));
            assertEquals(detail.getString(R.string.goods_detail_tip9), toast());
            // SKU 14 in the cart shows that the L chosen before closing and the black chosen after
            // were combined.
            assertEquals("14", server.store.find("cart", "userId", "1").get("attrLinkId").getAsString());
        } finally {
            server.store.table("goods_attrs").remove(size);
            server.store.table("goods_sku").remove(blackL);
        }
    }

    @Test
    public void theBackKeyClosesTheSpecDialogAndTheDetailShowsThePickedColour() {
        login();
        GoodsDetailActivity detail = MallCartOrderTest.goods("1");
        tap(detail, R.id.tv_add_car);
        Dialog spec = ShadowDialog.getLatestDialog();
        tap(find(spec.getWindow().getDecorView(), "黑色"));
        spec.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the down and the up event are sent, as a back-key press makes both.
        spec.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(!spec.isShowing());
        // The screen text is the failure message, so a failing run shows what the detail did show.
        assertTrue(shown(detail), shown(detail).contains("已选\"黑色\""));
    }

    @Test
    public void aPromotionBlockWithFourPicturesLeavesTheMallHomeShowing() {
        JsonArray pictures = server.store.find("mall_layout", "type", "2").getAsJsonArray("value");
        // Removing the fifth picture leaves the block with four, the case under test.
        JsonElement fifth = pictures.remove(4);
        try {
            Activity main = mallHome();
            assertTrue(shown(main).contains("新人专享：首单立减10元"));
        } finally {
            pictures.add(fifth);
        }
    }

    @Test
    public void categoriesToSortedSearchResults() {
        Activity main = mallHome();
        tap(main, R.id.v_classify);
        Activity categories = next(main);
        assertTrue(shown(categories).contains("服饰\n女装\n男装"));
        tapItem(categories.findViewById(R.id.lv_category), "食品");
        // Tapping a top category in the left list replaces the subcategories on the right with its
        // own.
        assertTrue(shown(categories).contains("食品\n零食\n"));
        assertTrue(!shown(categories).contains("女装"));
        tapItem(categories.findViewById(R.id.lv_category), "服饰");
        // Subcategories sit in an AdapterView, so the row is tapped through the list rather than
        // by a click listener.
        tapRow(categories.getWindow().getDecorView(), "女装");
        Activity results = next(categories);
        assertTrue(shown(results).contains("真丝连衣裙"));
        assertTrue(!shown(results).contains("修身牛仔裤"));
        tap(results, R.id.v_result_price);
        // Sorting by price puts the shirt at 59.00 before the dress at 299.00.
        assertTrue(shown(results).contains("纯棉印花T恤\n¥59.00\n¥99.00\n真丝连衣裙\n¥299.00"));
        assertTrue(!shown(results).contains("草莓夹心饼干"));
        tap(results, R.id.v_result_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        ((TextView) filter.findViewById(R.id.et_search_filter_price1)).setText("100");
        tap(filter.findViewById(R.id.tv_search_filter_ok));
        assertTrue(shown(results).contains("修身牛仔裤\n¥129.00\n¥199.00\n真丝连衣裙"));
        assertTrue(!shown(results).contains("草莓夹心饼干"));
        tapItem(results.getWindow().getDecorView(), "修身牛仔裤");
        assertTrue(shown(next(results)).contains("修身牛仔裤\n¥129.00"));
    }

    @Test
    public void aNewKeywordIsSearchedWithoutTheEarlierPriceRange() {
        Activity results = open(SearchResultActivity.class, SearchResultActivity.buildIntent(MallCartOrderTest.application(), "T恤"));
        tap(results, R.id.v_result_filter);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_search_filter_price1)).setText("100");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_search_filter_ok));
        // The biscuits cost 12.80, under the 100 set before, so they only show if the new keyword
        // drops the old range.
        type(results, R.id.et_search, "饼干");
        results.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertTrue(shown(results).contains("草莓夹心饼干\n¥12.80"));
        assertTrue(!shown(results).contains("没有找到"));
    }

    @Test
    public void aSearchPulledDownAfterTheFilterWasClosedStillFindsItsGoods() {
        Activity results = open(SearchResultActivity.class, SearchResultActivity.buildIntent(MallCartOrderTest.application(), "面霜"));
        tap(results, R.id.v_result_filter);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        ((PullToRefreshView) results.findViewById(R.id.prv_search)).startHeaderRefresh(); // the user pulls the list down
        // idleFor moves the main looper's clock by a second, so delayed tasks posted by the
        // refresh run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertTrue(shown(results).contains("补水保湿面霜\n¥88.00"));
        assertTrue(!shown(results).contains("没有找到"));
        tap(results, R.id.v_result_filter);
        // A category picked in the filter and then cancelled must not empty the next refreshed
        // search either.
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "服饰");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        ((PullToRefreshView) results.findViewById(R.id.prv_search)).startHeaderRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertTrue(!shown(results).contains("没有找到"));
    }

    @Test
    public void searchByAKeyword() {
        Activity search = open(SearchActivity.class);
        assertTrue(shown(search).contains("T恤\n面霜\n零食"));
        // Enter on an empty field must only show the empty-input toast.
        search.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(search.getString(R.string.search_empty_input_hint), toast());
        type(search, R.id.et_search, "手机");
        search.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        // A keyword with no goods shows the not-found line, followed by other goods, the shirt
        // first.
        assertTrue(shown(next(search)).contains("没有找到与\"手机\"相关的结果\n纯棉印花T恤"));
        type(search, R.id.et_search, "面霜");
        search.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        Activity results = next(search);
        assertTrue(shown(results).contains("补水保湿面霜\n¥88.00"));
        tap(results, R.id.iv_switch_layout); // the list in rows
        View flashSale = MallCartOrderTest.parentWithId(find(results.getWindow().getDecorView(), "补水保湿面霜"), R.id.v_item_search_result);
        // The image view of the row must hold a drawable.
        assertTrue(((ImageView) flashSale.findViewById(R.id.iv_goods_image)).getDrawable() != null); // its picture (or the goods placeholder)
        assertTrue(!shown(results).contains("纯棉印花T恤"));
    }

    @Test
    public void followAStoreAndFindItInFavourites() {
        login();
        Activity detail = MallCartOrderTest.goods("1");
        tap(detail, R.id.ll_shop_info);
        Activity shop = next(detail);
        assertTrue(shown(shop).contains("潮流服饰旗舰店"));
        // The store page counts three goods for the store of goods 1.
        assertTrue(shown(shop).contains("全部商品（3）"));
        tap(shop, R.id.tv_add_goods);
        assertEquals("1", server.store.find("store_collect", "userId", "1").get("supId").getAsString());
        Activity snacks = MallCartOrderTest.goods("4");
        tap(snacks, R.id.ll_shop_info);
        // Goods 4 belongs to a second store, which is followed as well.
        tap(next(snacks), R.id.tv_add_goods);
        Activity favourites = open(MyCollectActivity.class);
        ((ViewPager) favourites.findViewById(R.id.v_viewpager)).setCurrentItem(1);
        settle();
        // Each followed store is listed with the number 1 after its name.
        assertTrue(shown(favourites).contains("零食小铺\n1"));
        assertTrue(shown(favourites).contains("潮流服饰旗舰店\n1"));
        tapItem(favourites.getWindow().getDecorView(), "潮流服饰旗舰店");
        assertTrue(shown(next(favourites)).contains("全部商品（3）"));
    }

    @Test
    public void remindMeOfAnUpcomingFlashSale() {
        login();
        Activity main = mallHome();
        tap(main, R.id.v_collect);
        Activity seckill = next(main);
        assertTrue(shown(seckill).contains("补水保湿面霜"));
        assertTrue(shown(seckill).contains("马上抢"));
        // Upcoming sales are on the second tab of the flash-sale screen.
        tap(((TabHost) seckill.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1));
        tap(seckill, R.id.tv_upcoming);
        assertEquals(seckill.getString(R.string.remiander), toast());
        // The reminder is saved as a single row in the store.
        assertEquals(1, server.store.table("seckill_remind").size());
    }

    @Test
    public void shareAGoodsLinkCallTheSellerAndOpenACopiedLink() throws InterruptedException {
        Activity detail = MallCartOrderTest.goods("3");
        // The detail must show the name, two prices, then three two-digit fields.
        assertTrue(shown(detail).matches("(?s).*补水保湿面霜\n¥[.0-9]+\n¥[.0-9]+\n\\d\\d\n\\d\\d\n\\d\\d\n.*"));
        tap(detail, R.id.tv_customer);
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(screenText(call.getWindow().getDecorView()).contains("13800000002"));
        tap(call.findViewById(R.id.btn_ok));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialog only opens the dialler with the seller's number; it places no call.
        assertEquals("tel:13800000002", dial.getDataString());

        tap(detail, R.id.iv_share);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接"));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server's address followed by the goods' H5 page path.
        assertEquals(server.url() + "h5/goods/3.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Activity main = open(MainActivity.class);
        // Thread.sleep waits in real time, unlike the looper idling used elsewhere, before the
        // dialog about the copied link is looked for.
        Thread.sleep(1200);
        settle();
        Dialog copied = ShadowDialog.getLatestDialog();
        assertTrue(screenText(copied.getWindow().getDecorView()).contains("补水保湿面霜"));
        tap(copied.findViewById(R.id.btn_ok));
        // Confirming the copied-link dialog opens the goods detail from the main screen.
        assertEquals(GoodsDetailActivity.class.getName(), nextScreen(main));
    }
}
