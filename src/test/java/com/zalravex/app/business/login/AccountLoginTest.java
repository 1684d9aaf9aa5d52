/*
 * Walks the account screens under Robolectric against the backend's store, checking every step by
 * its toast, the next screen started and the user rows that changed. code reads the SMS code
 * stored for a number, so each test types the code the backend really issued. Passwords are
 * compared as MD5 digests, the form the users table holds. UserSession shows who is signed in
 * after each flow, and the wechat.unionid and wechat.nickname system properties, set inside a
 * test, decide which WeChat user a sign-in returns.
 */
package com.zalravex.app.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.melrifen.base.util.Md5Utils;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.login.activity.LoginActivity;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.activity.SetFirstPswActivity;

import com.zalravex.app.business.user.UserInfoActivity;

import android.content.Intent;
import com.zalravex.app.business.login.activity.LoginWithCodeActivity;
import com.zalravex.app.business.login.activity.BindWXActivity;
import com.zalravex.app.business.login.activity.BindPhoneAfterLoginActivity;
import com.zalravex.app.business.guide.GuideAfterLoginActivity;
import com.zalravex.app.business.user.BindPhoneActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Logging in, registering, the first password and a forgotten one, with the SMS codes the backend keeps. */
public class AccountLoginTest extends AppTest {

    /**
     * Looks up the sms_codes row for the number and returns its code as text, so call it only
     * after the tap that requested a code for that number.
     */
    static String code(String mobile) {
        return server.store.find("sms_codes", "mobile", mobile).get("code").getAsString();
    }

    /** The "me" tab asks for login; the password login signs the user in and closes. */
    @Test
    public void logInWithPasswordFromTheMeTab() {
        MainActivity main = open(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        // Logged out, the tab at index 4 starts the login screen, which is taken here from main.
        Activity login = next(main);
        // Ten digits are refused with phone_wrong_hint before any password is checked.
        type(login, R.id.et_phone, "1380000000");
        tap(login, R.id.tv_login);
        assertEquals(login.getString(R.string.phone_wrong_hint), toast());
        type(login, R.id.et_phone, "13800000002");
        // For a registered number with the wrong password, the expected toast is a literal text
        // and not a string resource.
        type(login, R.id.et_password, "wrong1");
        tap(login, R.id.tv_login);
        assertEquals("密码错误", toast());
        type(login, R.id.et_password, "abc123");
        tap(login, R.id.tv_login);
        assertEquals(login.getString(R.string.login_success_hint), toast());
        // A good login finishes the screen and sets the session to user 2, who owns that number.
        assertTrue(login.isFinishing());
        assertEquals("2", UserSession.getInstance().getUserInfo().getUserId());
    }

    /** An unregistered number on the login screen offers registration; register, then logged in. */
    @Test
    public void registerFromTheLoginScreen() {
        LoginByPswActivity login = open(LoginByPswActivity.class);
        type(login, R.id.et_phone, "13900000009");
        type(login, R.id.et_password, "abc123");
        tap(login, R.id.tv_login);
        // An unknown number brings up a dialog offering registration, and its ok button starts the
        // register screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.register_tip2), ((android.widget.TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString());
        tap(dialog.findViewById(R.id.btn_ok));
        Activity register = next(login);
        type(register, R.id.et_phone, "13900000009");
        tap(register, R.id.tv_next);
        Activity setPsw = next(register);
        // The code typed here was stored when the register step moved on with tv_next.
        type(setPsw, R.id.et_code, code("13900000009"));
        // abc is refused with set_password_fail_tip1, and pass99 is then accepted.
        type(setPsw, R.id.et_psw, "abc");
        tap(setPsw, R.id.tv_register);
        assertEquals(setPsw.getString(R.string.set_password_fail_tip1), toast());
        type(setPsw, R.id.et_psw, "pass99");
        tap(setPsw, R.id.tv_register);
        JsonObject user = server.store.find("users", "mobile", "13900000009");
        // The new row holds the MD5 of pass99; registering also logs the user in and hands
        // RESULT_OK back to the caller.
        assertEquals(Md5Utils.md5("pass99"), user.get("password").getAsString());
        assertEquals(setPsw.getString(R.string.login_success_hint), toast());
        assertEquals(user.get("userId").getAsString(), UserSession.getInstance().getUserInfo().getUserId());
        assertEquals(Activity.RESULT_OK, shadowOf(setPsw).getResultCode());
    }

    /** SMS login of an account without a password asks for one first. */
    @Test
    public void smsLoginThenFirstPassword() {
        JsonObject user = server.store.find("users", "mobile", "13800000003");
        // An empty password marks the account as having none, which is what sends SMS login on to
        // the first-password screen.
        user.addProperty("password", "");
        LoginByPswActivity byPsw = open(LoginByPswActivity.class);
        type(byPsw, R.id.et_phone, "13800000003");
        tap(byPsw, R.id.tv_switch_login);
        LoginActivity login = (LoginActivity) next(byPsw);
        // No number is typed on this screen before the code is requested, so the number entered on
        // the password screen must have been carried over.
        tap(login, R.id.tv_code);
        assertEquals(login.getString(R.string.code_success_hint), toast());
        // Another number with a made-up code fails with login_by_mobile_code_tip.
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_code, "1234");
        tap(login, R.id.tv_login);
        assertEquals(login.getString(R.string.login_by_mobile_code_tip), toast());
        type(login, R.id.et_phone, "13800000003");
        type(login, R.id.et_code, code("13800000003"));
        tap(login, R.id.tv_login);
        Activity setFirst = next(login);
        assertEquals(SetFirstPswActivity.class, setFirst.getClass());
        type(setFirst, R.id.et_password, "first88");
        tap(setFirst, R.id.tv_confirm);
        assertEquals(setFirst.getString(R.string.set_password_success_tip), toast());
        // user is the store row itself, so after the confirm it holds the password the backend
        // wrote.
        assertEquals(Md5Utils.md5("first88"), user.get("password").getAsString());
    }

    /** Forgotten password: SMS code and a new one, then the success page leads back to login. */
    @Test
    public void resetAForgottenPassword() {
        LoginByPswActivity login = open(LoginByPswActivity.class);
        tap(login, R.id.tv_forgot_password);
        Activity find = next(login);
        type(find, R.id.et_phone, "13900000077"); // not registered: no code, so no next step
        tap(find, R.id.tv_next);
        // nextScreen is null after both taps, so no screen was started for the unregistered
        // number.
        tap(find, R.id.tv_next);
        assertNull(nextScreen(find));
        type(find, R.id.et_phone, "13800000002");
        tap(find, R.id.tv_next);
        Activity find2 = next(find);
        // Unlike registration, the code is requested on the second screen here.
        tap(find2, R.id.tv_code);
        type(find2, R.id.et_code, code("13800000002"));
        type(find2, R.id.et_password, "newpw1");
        tap(find2, R.id.tv_set_password);
        assertEquals(find2.getString(R.string.find_password_success_hint), toast());
        assertEquals(Md5Utils.md5("newpw1"), server.store.find("users", "mobile", "13800000002").get("password").getAsString());
        // After the success toast a success page opens, and its login button leads back to the
        // password login.
        Activity success = next(find2);
        tap(success, R.id.tv_login);
        assertEquals(LoginByPswActivity.class.getName(), nextScreen(success));
    }

    /** A session that the server no longer knows (2009) logs out and opens the login screen. */
    @Test
    public void expiredSessionLogsOutToLogin() {
        login();
        // With user 1's row gone, opening the user info screen finds the session unknown; the
        // session ends and the password login is started.
        server.store.table("users").remove(server.store.find("users", "userId", "1"));
        UserInfoActivity info = open(UserInfoActivity.class);
        assertFalse(UserSession.getInstance().isLoggedIn());
        // The login screen's start is read from the application's shadow, as the newest intent it
        // recorded.
        assertEquals(LoginByPswActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The newer SMS login (orphan screen): WeChat's sign-in (the user its stand-in's settings name)
     * of a WeChat user bound to no account binds a phone; a new number under an inviter becomes a user
     * and binds WeChat (one bound elsewhere is refused), then WeChat logs it in; the user then binds
     * another number (orphan screen), which another account's number is refused.
     */
    @Test
    public void newerSmsLoginThenBindAnotherNumber() {
        // parent_id 1 is the inviter, recorded as parentId on the users this screen creates.
        Activity login = open(LoginWithCodeActivity.class, new Intent().putExtra("parent_id", "1"));
        tap(login, R.id.tv_wx_login); // no WeChat user signed in
        assertEquals(login.getString(R.string.login_fail_hint), toast());
        // wx-lin is bound to no account yet, so signing in with it leads to the bind-phone screen.
        System.setProperty("wechat.unionid", "wx-lin");
        System.setProperty("wechat.nickname", "林微");
        tap(login, R.id.tv_wx_login);
        Activity afterWx = next(login);
        // Seven digits get phone_wrong_hint2 on this screen, while the login screen below answers
        // a bad number with phone_wrong_hint.
        type(afterWx, R.id.et_phone, "1390000");
        tap(afterWx, R.id.tv_code);
        assertEquals(afterWx.getString(R.string.phone_wrong_hint2), toast());
        type(afterWx, R.id.et_phone, "13900000033");
        tap(afterWx, R.id.tv_code);
        type(afterWx, R.id.et_code, code("13900000033"));
        tap(afterWx, R.id.tv_confirm);
        assertEquals(afterWx.getString(R.string.bind_wx_success_tip), toast());
        JsonObject wxUser = server.store.find("users", "unionid", "wx-lin");
        // The new user has the phone just bound, the WeChat nickname as userName and the inviter
        // taken from parent_id.
        assertEquals("13900000033 林微 1", wxUser.get("mobile").getAsString() + " " + wxUser.get("userName").getAsString() + " " + wxUser.get("parentId").getAsString());
        assertEquals(wxUser.get("userId").getAsString(), UserSession.getInstance().getUserInfo().getUserId());
        assertEquals(GuideAfterLoginActivity.class.getName(), nextScreen(afterWx));

        // A second pass through the same screen, this time by SMS code for a new number.
        login = open(LoginWithCodeActivity.class, new Intent().putExtra("parent_id", "1"));
        type(login, R.id.et_phone, "139000");
        tap(login, R.id.tv_code);
        assertEquals(login.getString(R.string.phone_wrong_hint), toast());
        type(login, R.id.et_phone, "13900000011");
        tap(login, R.id.tv_code);
        type(login, R.id.et_code, code("13900000011"));
        // v_login logs in by code, and the unknown number becomes a new user with parentId 1.
        tap(login, R.id.v_login);
        JsonObject user = server.store.find("users", "mobile", "13900000011");
        assertEquals("1", user.get("parentId").getAsString());
        Activity bindWx = next(login); // WeChat is installed: binding it is offered first
        assertEquals(BindWXActivity.class, bindWx.getClass());
        tap(bindWx, R.id.tv_bind_wx); // wx-lin is bound to the other account
        assertEquals(bindWx.getString(R.string.bind_wx_bound_tip), ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.jbf__sd_message)).getText().toString());
        // wx-chen is bound to no account, so this time the bind succeeds.
        System.setProperty("wechat.unionid", "wx-chen");
        tap(bindWx, R.id.tv_bind_wx);
        assertEquals(bindWx.getString(R.string.bind_wx_success_tip), toast());
        assertEquals("wx-chen", user.get("unionid").getAsString());
        assertEquals(GuideAfterLoginActivity.class.getName(), nextScreen(bindWx));
        // After logging out, WeChat sign-in alone finds the account through wx-chen.
        UserSession.getInstance().logout();
        tap(open(LoginWithCodeActivity.class), R.id.tv_wx_login);
        assertEquals(login.getString(R.string.login_success_hint), toast());
        assertEquals(user.get("userId").getAsString(), UserSession.getInstance().getUserInfo().getUserId());
        System.clearProperty("wechat.unionid");

        // A number that user 1 already holds is refused with a dialog that stays showing.
        Activity bind = open(BindPhoneActivity.class);
        type(bind, R.id.et_phone, "13800000001");
        tap(bind, R.id.tv_code);
        type(bind, R.id.et_code, code("13800000001"));
        tap(bind, R.id.tv_confirm);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A free number binds: the row's mobile changes and the screen finishes.
        type(bind, R.id.et_phone, "13900000022");
        tap(bind, R.id.tv_code);
        type(bind, R.id.et_code, code("13900000022"));
        tap(bind, R.id.tv_confirm);
        assertEquals("13900000022", user.get("mobile").getAsString());
        assertTrue(bind.isFinishing());
    }
}
