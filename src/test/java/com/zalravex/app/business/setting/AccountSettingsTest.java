/*
 * Robolectric tests that drive the account settings screens end to end, checking each step both on
 * screen (shown text, toasts, dialogs, started intents) and in the records of server.store.
 * fromMeMenu is the shared entry point: it logs a user in with abc123, switches MainActivity to
 * its "me" tab, opens the menu dialog and taps one entry. The tests use fixed users 1, 2 and 3,
 * whose phones end in 0001, 0002 and 0003. Password checks compare the store's "password" field
 * with the MD5 of the plain text. The last change in changeTheLoginPassword puts user 1 back on
 * abc123.
 */
package com.zalravex.app.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import me.iwf.photopicker.PhotoPicker;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.melrifen.base.util.Md5Utils;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.set_login_password.EditLoginPswActivity;
import com.zalravex.app.business.set_login_password.SetLoginPswActivity;
import com.zalravex.app.common.util.PushPreferences;

import android.view.View;
import com.zalravex.app.business.feedback.FeedbackActivity;
import com.zalravex.app.business.set_login_password.FindLoginPswActivity;
import com.zalravex.app.business.find_password.ModifyPasswordActivity;
import com.zalravex.app.business.chat.ChatActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The settings reached from the "me" tab's menu: passwords, push, cache, about us, log out. */
public class AccountSettingsTest extends AppTest {

    /** Logs in, opens the "me" tab and picks an entry of its menu; returns the screen it opened. */
    static Activity fromMeMenu(String phone, int entry) {
        // Every user these tests log in with is expected to accept abc123.
        login(phone, "abc123");
        MainActivity main = open(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        // Lets the new tab finish laying out and loading before the menu icon is tapped.
        settle();
        tap(main, R.id.iv_menu);
        // The menu icon shows a dialog rather than a screen, so the entry is looked up in the most
        // recent dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(entry));
        return next(main);
    }

    @Test
    public void changeTheLoginPassword() {
        Activity setting = fromMeMenu("13800000001", R.id.tv_menu_setting);
        // The settings row shows the phone masked, keeping the first three and last four digits:
        // 13800000001 becomes 138****0001.
        assertTrue(shown(setting), shown(setting).contains("138****0001"));
        tap(setting, R.id.v_modify_password);
        Activity edit = next(setting);
        assertEquals(EditLoginPswActivity.class, edit.getClass());
        type(edit, R.id.et_new_password, "newpw2");
        // Only the new password is filled in, so confirming must fail with the hint that asks for
        // the old one.
        tap(edit, R.id.tv_confirm);
        assertEquals(edit.getString(R.string.modify_password_old_hint), toast());
        type(edit, R.id.et_old_password, "abc123");
        tap(edit, R.id.tv_confirm);
        assertEquals(edit.getString(R.string.set_password_success_tip), toast());
        // The store holds the MD5 of the password, so the expected value is hashed the same way.
        assertEquals(Md5Utils.md5("newpw2"), server.store.find("users", "userId", "1").get("password").getAsString());
        // The edit screen reports success to the screen that started it through RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Forgotten while logged in: an SMS code and a new password.
        tap(edit, R.id.tv_forgot_psw);
        // Robolectric records a started activity without launching it, so the find-password screen
        // is opened by hand with the recorded intent.
        Activity find = open(FindLoginPswActivity.class, shadowOf(edit).peekNextStartedActivityForResult().intent);
        tap(find, R.id.tv_code);
        // Tapping tv_code made the app request an SMS code, and the test types back the code the
        // store kept for that mobile number.
        type(find, R.id.et_code, server.store.find("sms_codes", "mobile", "13800000001").get("code").getAsString());
        type(find, R.id.et_password, "findpw4");
        tap(find, R.id.tv_set_password);
        assertEquals(find.getString(R.string.find_password_success_hint), toast());
        assertEquals(Md5Utils.md5("findpw4"), server.store.find("users", "userId", "1").get("password").getAsString());

        // The other change-password screen (orphan) asks for the new one twice.
        Activity modify = open(ModifyPasswordActivity.class);
        // The old password is now findpw4, from the find-password step above.
        type(modify, R.id.et_old_password, "findpw4");
        type(modify, R.id.et_new_password1, "abc123");
        // abc123 and abc124 differ, so the first confirm must be refused with password_hint4.
        type(modify, R.id.et_new_password2, "abc124");
        tap(withText(modify.getWindow().getDecorView(), modify.getString(R.string.ok)));
        assertEquals(modify.getString(R.string.password_hint4), toast());
        type(modify, R.id.et_new_password2, "abc123");
        tap(withText(modify.getWindow().getDecorView(), modify.getString(R.string.ok)));
        assertEquals(modify.getString(R.string.modify_password_success_tip), toast());
        // After this step user 1's password is abc123 again.
        assertEquals(Md5Utils.md5("abc123"), server.store.find("users", "userId", "1").get("password").getAsString());
    }

    /** An account without a login password sets one from the same row. */
    @Test
    public void setALoginPassword() {
        // The same JsonObject is read again at the end, so the store's record is expected to be
        // updated in place.
        JsonObject user = server.store.find("users", "userId", "2");
        // With setPassword false, the password row leads to SetLoginPswActivity instead of the
        // edit screen.
        user.addProperty("setPassword", false);
        Activity setting = fromMeMenu("13800000002", R.id.tv_menu_setting);
        tap(setting, R.id.v_modify_password);
        Activity set = next(setting);
        assertEquals(SetLoginPswActivity.class, set.getClass());
        // "12" is rejected with set_password_fail_tip1, while "setpw3" below is accepted.
        type(set, R.id.et_password, "12");
        tap(set, R.id.tv_confirm);
        assertEquals(set.getString(R.string.set_password_fail_tip1), toast());
        type(set, R.id.et_password, "setpw3");
        tap(set, R.id.tv_confirm);
        assertEquals(set.getString(R.string.set_password_success_tip), toast());
        assertEquals(Md5Utils.md5("setpw3"), user.get("password").getAsString());

        // Feedback goes to the secretary's chat; the FAQ is an H5 page.
        tap(setting, R.id.v_feedback);
        // The feedback row only has to start ChatActivity; nextScreen yields the started class's
        // name.
        assertEquals(ChatActivity.class.getName(), nextScreen(setting));
        tap(setting, R.id.v_faq);
        Activity faq = next(setting);
        assertTrue(shown(faq), shown(faq).contains("常见问题"));
    }

    /** Push switch per user, cache cleared, about us (contact copied, dial dialog, update check), log out. */
    @Test
    public void pushCacheAboutUsAndLogout() throws Exception {
        // A 2 MB file in the app's cache directory gives the cache size label something other than
        // 0.00M to show.
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "pages/old.bin"); // 2 MB the app cached
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        Activity setting = fromMeMenu("13800000003", R.id.tv_menu_setting);
        // The cache size is read while the settings screen opens, so the file must exist before
        // fromMeMenu runs.
        assertFalse(shown(setting), shown(setting).contains("0.00M"));
        CompoundButton push = (CompoundButton) setting.findViewById(R.id.sb_push);
        assertTrue(push.isChecked());
        push.setChecked(false);
        // Push is stored per user id, "3" here, and defaults to on. Turning the switch off must
        // store false at once.
        assertFalse(PushPreferences.getSetting(setting, "3", true));
        tap(setting, R.id.v_clear_cache);
        assertEquals(setting.getString(R.string.setting_clear_cache_success), toast());
        // Clearing must delete the file itself, and the size label must then read 0.00M.
        assertFalse(cached.exists());
        assertTrue(shown(setting), shown(setting).contains("0.00M"));

        tap(setting, R.id.v_about_us);
        Activity about = next(setting);
        assertTrue(shown(about), shown(about).contains("400-800-7878"));
        tap(about, R.id.tv_Wechat_num);
        assertEquals(about.getString(R.string.invite_code_copy_success), toast());
        // Tapping the WeChat number copies the account "kefu78s" to the clipboard and confirms
        // with the invite-code copy toast.
        assertEquals("kefu78s", ((ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        tap(about, R.id.tv_phone);
        Dialog dial = ShadowDialog.getLatestDialog();
        assertEquals("400-800-7878", ((android.widget.TextView) dial.findViewById(R.id.tv_title)).getText().toString());
        // The phone number is confirmed in a dialog first. Only its OK button starts the dial
        // intent with the tel: URI checked next.
        tap(dial.findViewById(R.id.btn_ok));
        assertEquals("tel:400-800-7878", shadowOf(about).getNextStartedActivity().getDataString());
        tap(about, R.id.v_important);
        // The update check reports that the installed version is the latest.
        assertEquals(about.getString(R.string.check_update_lastest_tip), toast());
        tap(about, R.id.v_go_market); // rate the app in the market
        // The market URI is built from the app's own package name.
        assertEquals("market://details?id=" + about.getPackageName(), shadowOf(about).getNextStartedActivity().getDataString());

        tap(setting, R.id.tv_logout);
        assertEquals(setting.getString(R.string.logout_success_hint), toast());
        assertFalse(UserSession.getInstance().isLoggedIn());
        // Logging out must clear the session and also finish the settings screen.
        assertTrue(setting.isFinishing());
    }

    /** The feedback form (orphan screen): a type, at least 4 characters, then sent. */
    @Test
    public void sendFeedback() throws Exception {
        login("13800000003", "abc123");
        Activity form = open(FeedbackActivity.class);
        View decor = form.getWindow().getDecorView();
        // The type option is tapped through the parent of its label; the parent of "页面问题" is the
        // row that holds it. The store later records this choice as typeId "2".
        tap((View) withText(decor, "页面问题").getParent());
        // "卡了" has two characters, too short for the form, so the first send is refused with
        // feedback_content_des.
        type(form, R.id.et_reason, "卡了");
        tap(withText(decor, form.getString(R.string.commit)));
        assertEquals(form.getString(R.string.feedback_content_des), toast());
        type(form, R.id.et_reason, "订单页面打不开");
        tap(form, R.id.v_add_pic_layout); // a screenshot that the album app hands back
        // The add-picture area opens a chooser dialog, and its album entry starts the picker for a
        // result.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        File shot = new File(form.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real 60×60 PNG is written so that the form has a readable file to show and upload.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(shot.getPath());
        // The picker's answer is faked as RESULT_OK carrying the file path under
        // PhotoPicker.KEY_SELECTED_PHOTOS, as the picker library returns it.
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        settle();
        tap(withText(decor, form.getString(R.string.commit)));
        assertEquals(form.getString(R.string.feedback_commit_succeed_tip), toast());
        // The feedbacks table is expected to hold only this one entry, so index 0 is the sent
        // form.
        JsonObject sent = server.store.table("feedbacks").get(0);
        assertEquals("2", sent.get("typeId").getAsString());
        assertEquals("订单页面打不开", sent.get("content").getAsString());
        String image = sent.getAsJsonArray("images").get(0).getAsString();
        // The stored image URL starts with the fake server's URL. The rest of it must be a key in
        // server.store.files, which shows the screenshot was uploaded.
        assertTrue(image, server.store.files.containsKey(image.substring(server.url().length())));
    }
}
