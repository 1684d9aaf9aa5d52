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

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.sharesdk.framework.Platform;

/** Inviting friends: the share link, the invite code, binding a superior, the article and the poster. */
public class AccountInviteTest extends AppTest {

    static Platform.ShareParams lastShare() {
        return Platform.SHARED.get(Platform.SHARED.size() - 1);
    }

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
        assertEquals(server.url() + "h5/share/1", lastShare().getUrl());
        tap(invite, R.id.v_pengyouquan);
        assertEquals("WechatMoments", lastShare().platform);
    }

    /** The invite code is copied; binding a superior refuses one's own number, then shows the superior. */
    @Test
    public void copyTheCodeAndBindASuperior() {
        MainActivity main = meTab();
        tap(main, R.id.tv_my_superior);
        Activity code = next(main);
        assertTrue(shown(code), shown(code).contains("13800000001"));
        tap(code, R.id.tv_copy);
        assertEquals(code.getString(R.string.invite_code_copy_success), toast());
        assertEquals("13800000001", ((ClipboardManager) code.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        tap(code, R.id.ll_superior_operate);
        Intent sent = shadowOf(code).peekNextStartedActivityForResult().intent;
        Activity edit = open(InviteCodeEditActivity.class, sent);
        TextView tip = (TextView) edit.findViewById(R.id.tv_error_tip);
        tap(edit, R.id.btn_ok);
        assertEquals(edit.getString(R.string.invite_code_edit_input_hint), tip.getText().toString());
        type(edit, R.id.et_content, "13800000001");
        tap(edit, R.id.btn_ok);
        assertEquals(edit.getString(R.string.invite_code_is_myself_hint), tip.getText().toString());
        type(edit, R.id.et_content, "13800000002");
        tap(edit, R.id.btn_ok);
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(edit.getString(R.string.invite_code_edit_success_tip), toast());
        assertEquals("2", server.store.find("users", "userId", "1").get("parentId").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the screen fades out, then answers
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(code).receiveResult(sent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        settle();
        assertTrue(shown(code), shown(code).contains("阿强优选"));
    }

    /** The invite article and the poster (orphan screens) load the user's own link and share it. */
    @Test
    public void shareTheInviteArticleAndPoster() {
        login();
        Activity article = open(InviteHtmlShareActivity.class);
        assertTrue(shown(article), shown(article).contains("我在社交商城开店了，邀你一起来"));
        tap(article, R.id.tv_invite_h5_share);
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友"));
        assertTrue(lastShare().getUrl(), lastShare().getUrl().endsWith("h5/invite/article?invite=13800000001"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        Activity poster = open(InviteShareActivity.class);
        tap(poster, R.id.tv_invite_share);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_download));
        assertEquals(poster.getString(R.string.chat_share_download_success), toast());
        tap(poster, R.id.tv_invite_share);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat));
        assertEquals("Wechat", lastShare().platform);
        assertTrue(String.valueOf(lastShare().get("imagePath")).endsWith(".jpg"));
    }
}
