package com.zalravex.app.business.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melrifen.base.util.Md5Utils;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.myteam.TasksTeamTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.zalravex.app.business.task_publish.TasksPublishTest.find;

/** Red packets in a group chat (jobs 12-14). */
public class TasksRedPacketTest extends AppTest {

    static void payPassword(String userId) {
        JsonObject user = server.store.user(userId);
        user.addProperty("payPassword", Md5Utils.md5("123456"));
        user.addProperty("setPayPsw", true);
    }

    @Test
    public void aRedPacketSentInAGroupChatIsPaidThenOpened() {
        payPassword("1");
        login();
        String group = "team" + TasksTeamTest.createTeam("花花团队");
        login("13800000002", "abc123");
        TasksTeamTest.joinTeam(group.substring(4));
        login();
        Activity chat = open(ChatActivity.class, ChatActivity.createIntent(RuntimeEnvironment.getApplication(), 2, group, "花花团队"));
        tap(find(chat.getWindow().getDecorView(), chat.getString(R.string.im_red_packet)));
        Intent asked = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity create = next(chat);
        tap(create, R.id.tv_send_red_packet);
        assertEquals(create.getString(R.string.red_packet_count_input_hint), toast());
        type(create, R.id.et_red_packet_count, "2");
        type(create, R.id.et_red_packet_money_random, "3");
        type(create, R.id.et_red_packet_desc, "大家辛苦了");
        tap(create, R.id.tv_send_red_packet);
        JsonObject packet = server.store.find("red_packets", "userId", "1");
        assertEquals("3.00", packet.get("money").getAsString());

        Intent payIntent = shadowOf(create).peekNextStartedActivityForResult().intent;
        Activity pay = next(create);
        type(pay, R.id.et_pwd, "123456");
        settle();
        assertEquals("1277.50", server.store.user("1").get("userMoney").getAsString());
        shadowOf(create).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        settle();
        assertTrue(create.isFinishing());
        shadowOf(chat).receiveResult(asked, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        settle();

        // Another member opens it from the chat.
        login("13800000002", "abc123");
        chat = open(ChatActivity.class, ChatActivity.createIntent(RuntimeEnvironment.getApplication(), 2, group, "花花团队"));
        View row = find(chat.getWindow().getDecorView(), "大家辛苦了");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView messages = (ListView) row.getParent();
        messages.performItemClick(row, messages.getPositionForView(row), 0);
        settle();
        Activity open = next(chat);
        assertTrue(shown(open), shown(open).contains("花花小店") && shown(open).contains("大家辛苦了"));
        String before = server.store.user("2").get("userMoney").getAsString();
        tap(open, R.id.iv_red_packet_open);
        JsonObject take = server.store.find("red_packet_takes", "userId", "2");
        java.math.BigDecimal share = new java.math.BigDecimal(take.get("money").getAsString());
        assertEquals(new java.math.BigDecimal(before).add(share).toPlainString(), server.store.user("2").get("userMoney").getAsString());

        // The open animation ends on the packet's result: my share and who took what.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(5, java.util.concurrent.TimeUnit.SECONDS);
        Activity result = next(open);
        assertTrue(shown(result), shown(result).contains(share.toPlainString()) && shown(result).contains("已领取1/2个"));
    }

    @Test
    public void aMassRedPacketIsStartedPaidAndTracked() {
        payPassword("1");
        login();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.tv_red_package_mass);
        Activity create = next(main);
        java.math.BigDecimal before = new java.math.BigDecimal(server.store.user("1").get("userMoney").getAsString());
        tap(create, R.id.iv_create_red_packet_agree);
        tap(create, R.id.tv_send_red_packet);
        assertEquals(create.getString(R.string.red_packet_count_input_hint), toast());
        type(create, R.id.et_red_packet_count, "5");
        type(create, R.id.et_red_packet_money_normal, "0.5");
        tap(create, R.id.tv_send_red_packet);
        Intent payIntent = shadowOf(create).peekNextStartedActivityForResult().intent;
        Activity pay = next(create);
        type(pay, R.id.et_pwd, "123456");
        settle();
        assertEquals(before.subtract(new java.math.BigDecimal("2.50")).toPlainString(), server.store.user("1").get("userMoney").getAsString());
        shadowOf(create).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        settle();
        Activity detail = next(create);
        assertTrue(shown(detail), shown(detail).contains("您发出的5个红包，共2.50元"));

        // Once one exists, the home entry opens its tracking page.
        tap(main, R.id.tv_red_package_mass);
        assertTrue(nextScreen(main).endsWith("CallUpRedPacDetailActivity"));
    }

    @Test
    public void aShopkeeperPublishesAPictureRedPacketForTheWar() throws Exception {
        payPassword("1");
        login();
        Activity hall = open(com.zalravex.app.business.task_home.TaskHomeActivity.class);
        tap(hall, R.id.iv_add);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_rp_task));
        Activity grab = next(hall);
        tap(grab, R.id.tv_create_picture_red_packet);
        Activity create = next(grab);
        type(create, R.id.et_red_packet_count, "4");
        type(create, R.id.et_red_packet_money, "2");
        tap(create, R.id.tv_submit);
        assertEquals(create.getString(R.string.create_red_packet_select_picture_tip), toast());

        tap(create, R.id.add_pic_layout);
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        ShadowActivity.IntentForResult album = shadowOf(create).getNextStartedActivityForResult();
        shadowOf(create).getNextStartedActivity();
        java.io.File picture = new java.io.File(create.getCacheDir(), "ad.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(create).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        settle();
        tap(create, R.id.tv_submit);
        JsonObject packet = server.store.find("ad_packets", "userId", "1");
        assertEquals("2.00", packet.get("totalMoney").getAsString());
        Intent payIntent = shadowOf(create).peekNextStartedActivityForResult().intent;
        Activity pay = next(create);
        type(pay, R.id.et_pwd, "123456");
        settle();
        assertTrue(packet.get("paid").getAsBoolean());
        shadowOf(create).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        settle();
        assertTrue(nextScreen(create).endsWith("CreateRedPacketSuccessActivity"));
    }
}
