/*
 * Covers a buyer's orders after checkout: cancelling, the detail page, shipment tracking,
 * confirming receipt and the after-sale request. Each test logs in as 13800000003, seeds one order
 * in a chosen status with order() and opens a list of orders through orders(). It then checks the
 * toasts and the rows in the store. The test keeps the inserted object and later reads the status
 * and remarks the backend wrote into it. Statuses seen here are 2 unpaid, 4 shipped, 5 received
 * and 6 cancelled.
 */
package com.zalravex.app.business.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalravex.app.common.view.wheel_view.WheelView;
import com.zalravex.app.AppTest;
import com.zalravex.app.R;
import com.zalravex.app.business.mall.order.OrderListActivity;
import com.zalravex.app.business.pay.PayActivity;
import com.zalravex.app.business.mall.refund.AfterSaleListActivity;

import java.io.File;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My orders after they were placed: cancel, detail, shipment, receipt, and the after-sale request. */
public class MallAfterSaleTest extends AppTest {

    /** An order of user 3 in the given state, as the store holds one once placed (and, from 4 on, shipped by the store). */
    static JsonObject order(String orderId, int status) {
        // Gson parses leniently here, so unquoted keys and single quotes are accepted. The single
        // goods line gets recId equal to the order id with 1 appended; for example 9003 gives
        // 90031, which the refund lookup uses.
        JsonObject order = new JsonParser().parse("{orderId:'" + orderId + "',orderSn:'SO" + orderId + "',userId:'3',supId:'3',status:" + status
                + ",consignee:'小美',mobile:'13800000003',address:'北京市 东城区 建国路1号',realShippingFee:'0.00',addTime:'2026-12-01 10:00:00',"
                + "shippingCompany:'中通快递',shippingNumber:'ZT9001',goodsAmount:'25.60',orderAmount:'25.60',goods:[{recId:'" + orderId + "1',goodsId:'4',"
                + "attrLinkId:'41',goodsName:'草莓夹心饼干',goodsImg:'img/goods/4.png',goodsAttr:'',goodsNumber:'2',goodsPrice:'12.80',"
                + "goodsMarketPrice:'19.90',isSeckill:'0',goodsStatus:0}]}").getAsJsonObject();
        // Inserting at index 0 puts the newest seeded order at the front of the table.
        server.store.table("orders").add(0, order);
        return order;
    }

    /**
     * status is the list's filter as a string: 1 shows unpaid orders and 3 shipped ones, while the
     * return test opens the list with 0.
     */
    static Activity orders(String status) {
        return open(OrderListActivity.class, OrderListActivity.createIntent(MallCartOrderTest.application(), status));
    }

    @Test
    public void cancelAnUnpaidOrder() {
        login("13800000003", "abc123");
        JsonObject order = order("9001", 2);
        Activity list = orders("1");
        assertTrue(shown(list).contains("零食小铺\n待付款\n草莓夹心饼干"));
        tap(list, R.id.btn_to_cancel);
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((WheelView) reasons.findViewById(R.id.wv_province)).setCurrentItem(1);
        tap(reasons.findViewById(R.id.tv_confirm));
        assertEquals(list.getString(R.string.order_cancel_order_success), toast());
        assertEquals(6, order.get("status").getAsInt());
        assertEquals("信息填写错误，重新拍", order.get("cancelRemarks").getAsString());
        // The cancelled order no longer appears in the unpaid list.
        assertEquals(null, MallCartOrderTest.find(list.getWindow().getDecorView(), "草莓夹心饼干"));

        JsonObject placed = order("9004", 2);
        // Placed one minute ago, so about 29 minutes remain; the regex also allows 28 because
        // seconds pass while the test runs.
        placed.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60000)));
        list = orders("1");
        tap(list, R.id.ll_view);
        Activity detail = next(list);
        assertTrue(shown(detail).matches("(?s).*剩余支付时间 0时2[89]分\\d+秒.*"));
        tap(detail, R.id.btn_to_pay);
        assertEquals(PayActivity.class.getName(), nextScreen(detail));
        // The wheel is left untouched, so its first reason is the one stored.
        tap(detail, R.id.btn_to_cancel);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(detail.getString(R.string.order_cancel_order_success), toast());
        assertEquals(6, placed.get("status").getAsInt());
        assertEquals("我不想买了", placed.get("cancelRemarks").getAsString());
    }

    @Test
    public void trackAndReceiveAShippedOrder() {
        login("13800000003", "abc123");
        JsonObject order = order("9002", 4);
        server.store.table("order_tracking").add(new JsonParser().parse(
                "{orderId:'9002',acceptTime:'2026-12-02 09:00',acceptStation:'快件已到达北京转运中心'}").getAsJsonObject());
        Activity list = orders("3");
        tap(list, R.id.ll_view);
        Activity detail = next(list);
        assertTrue(shown(detail).contains("SO9002"));
        tap(detail, R.id.btn_to_see_ship);
        Activity ship = next(detail);
        assertTrue(shown(ship).contains("ZT9001"));
        assertTrue(shown(ship).contains("快件已到达北京转运中心"));
        // Receipt is confirmed in an AlertDialog, and its ok button moves the order to status 5.
        tap(detail, R.id.btn_to_confirm);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_push_video_ok));
        assertEquals(detail.getString(R.string.order_confirm_success), toast());
        assertEquals(5, order.get("status").getAsInt());
    }

    @Test
    public void askForAReturnAndSendTheGoodsBack() throws Exception {
        login("13800000003", "abc123");
        JsonObject order = order("9003", 5);
        Activity list = orders("0");
        tap(list, R.id.ll_view);
        Activity detail = next(list);
        tap(detail, R.id.tv_order_refund);
        Activity apply = next(detail);
        assertTrue(shown(apply).contains("退货退款"));
        // Committing with no reason chosen toasts after_sale_hint.
        tap(apply, R.id.tv_commit);
        assertEquals(apply.getString(R.string.after_sale_hint), toast());
        tap(apply, R.id.v_select_reason);
        // Confirming without moving the wheel takes its first entry, asserted below as
        // returnReason.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        type(apply, R.id.et_reason_des, "饼干碎了");
        tap(apply, R.id.v_add_pic_layout);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        // A real 8x8 JPEG file is written so the upload has an image to send.
        File photo = File.createTempFile("broken", ".jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Intent picked = new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath())));
        // The picker's result is delivered by hand as the reply to the intent the screen started.
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        settle();
        tap(apply, R.id.tv_commit);
        assertEquals(apply.getString(R.string.after_sale_commit_success), toast());
        JsonObject refund = server.store.find("refunds", "recId", "90031");
        assertEquals("商品质量问题", refund.get("returnReason").getAsString());
        assertTrue(refund.get("returnProof").toString().contains("img/upload/return_img_"));
        assertTrue(shown(apply).contains("等待商家处理"));

        // Status 6 with a description puts the request into its next stage; reopening the screen
        // with the same intent shows it.
        refund.addProperty("status", "6");
        refund.addProperty("statusDesc", "商家已同意退货，请寄回商品");
        Activity progress = open(apply.getClass(), apply.getIntent());
        tap(progress, R.id.tv_commit);
        Activity express = next(progress);
        tap(express, R.id.tv_commit);
        // Each missing field, the express company first and then the number, gets its own toast.
        assertEquals(express.getString(R.string.after_sale_express_company_des), toast());
        tap(express, R.id.v_select);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        tap(express, R.id.tv_commit);
        assertEquals(express.getString(R.string.after_sale_express_num_des), toast());
        type(express, R.id.tv_ship_number, "SF1234567");
        tap(express, R.id.tv_commit);
        assertEquals(express.getString(R.string.after_sale_commit_success), toast());
        assertEquals("顺丰速运", refund.get("express").getAsString());
        // Sending the goods back moves the refund to status 7.
        assertEquals("7", refund.get("status").getAsString());

        Activity afterSales = open(AfterSaleListActivity.class);
        assertTrue(shown(afterSales).contains("等待商家收货"));
        // The order's goods line now has goodsStatus 1.
        assertEquals(1, order.getAsJsonArray("goods").get(0).getAsJsonObject().get("goodsStatus").getAsInt());
    }
}
