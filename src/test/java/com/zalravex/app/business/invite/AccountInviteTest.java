/*
 * Robolectric tests drive the invite screens, reached either through the main screen's fifth tab
 * or by opening orphan screens directly. They check results in three places: the share parameters
 * recorded in Platform.SHARED, toasts and dialog texts, and rows in the test server's store. Each
 * test logs in first, and the asserted store rows show the account is user 1. Screens started for
 * a result are opened by hand from the intent their caller recorded, and their result is handed
 * back with receiveResult. Fixture rows, such as the team and its members, are added to the store
 * before login so the screens read them when they load.
 */
package com.zalravex.app.business.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.chat.ChatActivity;

import java.util.concurrent.TimeUnit;

import android.support.v7.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.zalravex.app.business.message_center.VerifyInfoActivity;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.sharesdk.framework.Platform;

/** Inviting friends: the share link, the invite code, binding a superior, the article and the poster. */
public class AccountInviteTest extends AppTest {

    /**
     * Reads the newest share the sharing library recorded. The list grows by one per share, so its
     * last element belongs to the tap just made. With nothing shared yet, get(-1) throws an index
     * error.
     */
    static Platform.ShareParams lastShare() {
        return Platform.SHARED.get(Platform.SHARED.size() - 1);
    }

    /**
     * Logs in, opens the main screen and clicks the tab at index 4, where these tests find the
     * invite entries. settle lets that tab's loading finish before callers look up its views.
     */
    static MainActivity meTab() {
        login();
        MainActivity main = open(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        settle();
        return main;
    }

    @Test
    public void inviteFriendsByWechat() {
        MainActivity main = meTab();
        tap(main, R.id.tv_invite_member);
        Activity invite = next(main);
        tap(invite, R.id.v_weixin);
        assertEquals("Wechat", lastShare().platform);
        // The shared link must start with the test server's base URL, so the screen builds it from
        // the server address rather than a fixed host.
        assertEquals(server.url() + "h5/share/1", lastShare().getUrl());
        tap(invite, R.id.v_pengyouquan);
        assertEquals("WechatMoments", lastShare().platform);

        // This is set before the QR entry is tapped because the save to the album below needs
        // storage reported as mounted. The save is checked only through its success toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        tap(invite, R.id.v_erweima); // the invite QR code, saved to the album
        // The QR code appears in a dialog, the latest one shown; its download row starts the save.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_xiazai));
        assertEquals(invite.getString(R.string.save_image_to_album_success_tip3), toast());
    }

    /** The invite code is copied; binding a superior refuses one's own number, then shows the superior. */
    @Test
    public void copyTheCodeAndBindASuperior() {
        MainActivity main = meTab();
        tap(main, R.id.tv_my_superior);
        Activity code = next(main);
        // The invite code shown on screen is the account's own number. The screen's text is the
        // assertion message, so a failure prints what was shown.
        assertTrue(shown(code), shown(code).contains("13800000001"));
        tap(code, R.id.tv_copy);
        assertEquals(code.getString(R.string.invite_code_copy_success), toast());
        // The clipboard's first item must equal the code exactly, with nothing around it.
        assertEquals("13800000001", ((ClipboardManager) code.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        tap(code, R.id.ll_superior_operate);
        // The superior entry starts the edit screen for a result. The test opens
        // InviteCodeEditActivity itself with the recorded intent and later uses the same intent to
        // route the result back.
        Intent sent = shadowOf(code).peekNextStartedActivityForResult().intent;
        Activity edit = open(InviteCodeEditActivity.class, sent);
        TextView tip = (TextView) edit.findViewById(R.id.tv_error_tip);
        // The checks run in order: an empty input shows the input hint in the tip, the account's
        // own number shows the myself hint, and only another user's number passes.
        tap(edit, R.id.btn_ok);
        assertEquals(edit.getString(R.string.invite_code_edit_input_hint), tip.getText().toString());
        type(edit, R.id.et_content, "13800000001");
        tap(edit, R.id.btn_ok);
        assertEquals(edit.getString(R.string.invite_code_is_myself_hint), tip.getText().toString());
        type(edit, R.id.et_content, "13800000002");
        tap(edit, R.id.btn_ok);
        // A valid code hides the error tip, toasts success and writes user 2 as user 1's parent in
        // the store.
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(edit.getString(R.string.invite_code_edit_success_tip), toast());
        assertEquals("2", server.store.find("users", "userId", "1").get("parentId").getAsString());
        // Running a second of main-looper time lets the delayed close happen, so the result code
        // is set before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the screen fades out, then answers
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Hands the edit screen's result to the invite code screen, which then shows the bound
        // superior's name once settled.
        shadowOf(code).receiveResult(sent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        settle();
        assertTrue(shown(code), shown(code).contains("阿强优选"));
        // Pops the edit screen's intent from the started queue so that nextScreen below reads the
        // chat screen, not this older intent.
        shadowOf(code).getNextStartedActivity(); // the edit screen, done
        tap(code, R.id.ll_superior_operate); // now a message to the superior
        assertEquals(ChatActivity.class.getName(), nextScreen(code));
    }

    /** The invite article and the poster (orphan screens) load the user's own link and share it. */
    @Test
    public void shareTheInviteArticleAndPoster() {
        // Only a login is needed here, since both screens are opened directly rather than through
        // the tab.
        login();
        Activity article = open(InviteHtmlShareActivity.class);
        assertTrue(shown(article), shown(article).contains("我在社交商城开店了，邀你一起来"));
        tap(article, R.id.tv_invite_h5_share);
        // Share options in the sheet are found by their label text inside the dialog's decor view.
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友"));
        // The article link carries the account's number as its invite parameter. Friends get the
        // article title, while moments get a different slogan title.
        assertTrue(lastShare().getUrl(), lastShare().getUrl().endsWith("h5/invite/article?invite=13800000001"));
        assertEquals("我在社交商城开店了，邀你一起来", lastShare().getTitle());
        tap(article, R.id.tv_invite_h5_share);
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "朋友圈"));
        assertEquals("社交商城：边逛边赚，好友同享", lastShare().getTitle());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        Activity poster = open(InviteShareActivity.class);
        settle();
        // The poster is checked on both sides: the store holds the file drawn for user 1, and the
        // image view received a drawable.
        assertTrue(server.store.files.containsKey("img/qrcode/invite_poster_1.png")); // the poster the backend drew
        assertTrue(((android.widget.ImageView) poster.findViewById(R.id.iv_poster)).getDrawable() != null);
        tap(poster, R.id.tv_invite_share);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_download));
        assertEquals(poster.getString(R.string.chat_share_download_success), toast());
        tap(poster, R.id.tv_invite_share);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat));
        assertEquals("Wechat", lastShare().platform);
        // Sharing the poster to WeChat sends a local JPEG file path, not a link.
        assertTrue(String.valueOf(lastShare().get("imagePath")).endsWith(".jpg"));
    }

    /** Team join requests (orphan screen): the founder agrees to one and deletes another. */
    @Test
    public void approveTeamJoinRequests() {
        JsonObject team = new JsonObject(); // user 1's team, which checks who joins; users 2 and 3 asked to
        team.addProperty("teamId", "t9");
        team.addProperty("userId", "1");
        team.addProperty("name", "花花团队");
        team.addProperty("isCheck", "1");
        team.addProperty("hxGroupId", "team-t9");
        server.store.table("teams").add(team);
        // Each triple is userId, identity and status. User 1 is the founder with identity and
        // status 1, and users 2 and 3 are pending requests with both set to 0.
        for (String[] m : new String[][]{{"1", "1", "1"}, {"2", "0", "0"}, {"3", "0", "0"}}) {
            JsonObject member = new JsonObject();
            member.addProperty("teamId", "t9");
            member.addProperty("userId", m[0]);
            member.addProperty("identity", m[1]);
            member.addProperty("status", m[2]);
            server.store.table("team_members").add(member);
        }
        login();
        // The verify screen is started from its own newIntent factory, with the application as the
        // context.
        Activity verify = open(VerifyInfoActivity.class, VerifyInfoActivity.newIntent(RuntimeEnvironment.getApplication()));
        assertTrue(shown(verify), shown(verify).contains("阿强优选") && shown(verify).contains("小美团长"));
        RecyclerView rows = (RecyclerView) verify.findViewById(R.id.lv_focus);
        // The two rows checked are the first two in the list: one request is agreed and the other
        // deleted.
        tap(rows.getChildAt(0).findViewById(R.id.tv_agree));
        assertEquals(verify.getString(R.string.verify_team_already_agree), toast());
        tap(rows.getChildAt(1).findViewById(R.id.tv_delete));
        // After one agree and one delete, two of the three member rows remain, and user 3 holds
        // the team's id in the users table.
        assertEquals("t9", server.store.find("users", "userId", "3").get("teamId").getAsString());
        assertEquals(2, server.store.all("team_members", "teamId", "t9").size());
    }
}
