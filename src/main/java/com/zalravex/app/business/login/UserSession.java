/*
 * Holds the signed-in user for the whole app as one lazily built instance: the UserLoginInfo lives
 * in memory and as JSON in the user_info preferences file, and the string getters reload it from
 * there when memory is empty. login stores the user, announces it by broadcast and EventBus, signs
 * in to chat through ChatHelper and asks the application to fetch its team list. logout wipes the
 * preferences file, memory, the app's notifications and WebView cookies, then announces the logout
 * and leaves chat. clearSession only drops memory and notifications.
 */
package com.zalravex.app.business.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.melrifen.base.util.JsonUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.im.ChatHelper;
import com.zalravex.app.model.eventbus.login.LoginEvent;
import com.zalravex.app.model.eventbus.login.LogoutEvent;
import com.zalravex.app.model.login.UserLoginInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户信息单例类
 */
public class UserSession {

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built session.
     */
    private static volatile UserSession instance;

    private Context context;

    private UserLoginInfo userInfo;
    /**
     * NotificationManagerCompat for the app context; clearCache uses it to cancel all
     * notifications the app has posted.
     */
    private final NotificationManagerCompat sessionStore;

    private static SharedPreferences prefs = null;
    /**
     * Empty array used only as the lock object for opening prefs, shared by all instances because
     * prefs is static.
     */
    private static byte[] prefsLock = new byte[0];
    
    private CookieManager cookieManager;

    protected UserSession() {
        context = SocietyApplication.getAppContext();
        sessionStore = NotificationManagerCompat.from(context);
        initPrefs(context);
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    UserSession session = new UserSession();
                    // The stored user is loaded before the instance is published, so no caller
                    // sees the session before loadUserInfo has run.
                    session.loadUserInfo(); // 加载用户信息
                    instance = session;
                }
            }
        }
        return instance;
    }

    private static void initPrefs(Context context) {
        if (prefs == null) {
            synchronized (prefsLock) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                }
            }
        }
    }

    private void loginChat(UserLoginInfo user) {
        if (user != null) {
            ChatHelper.getInstance().loginIm(user.getUserId(), user.getHxPassword());
        }
    }

    private void logoutChat() {
        ChatHelper.getInstance().logoutIm();
    }

    private void clearCookies() {
        if (cookieManager == null) {
            cookieManager = CookieManager.getInstance();
        }
        // Removes every cookie held by the WebView CookieManager, then leaves cookie accepting
        // switched on so that later pages can still set cookies.
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        cookieManager.setAcceptCookie(true);
    }

    private void sendLogoutBroadcast() {
        if (context != null) {
            Intent i = new Intent("com.zalravex.app.logout.action");
            context.sendBroadcast(i);
        }
    }

    private void sendLoginBroadcast() {
        if (context != null) {
            Intent i = new Intent("com.zalravex.app.login.action");
            context.sendBroadcast(i);
        }
    }

    public void login(UserLoginInfo info) {
        // 设置缓存用户信息
        userInfo = info;
        // Stored before any announcement, so a listener that reads the session or the preferences
        // sees the new user.
        saveUserInfo(userInfo);

        // 发送登录广播
        sendLoginBroadcast();
        // 发出登录通知事件
        EventBus.getDefault().post(new LoginEvent());

        // 登录聊天系统
        loginChat(info);

        // 重新加载App数据
        refreshApp();
    }

    /**
     * Acts only when a user is in memory: it casts the application context to SocietyApplication
     * and fetches the team list.
     */
    public void refreshApp() {
        // 如果是已登录状态就进行此操作,否则不操作
        if (userInfo != null) {
            SocietyApplication app = (SocietyApplication) SocietyApplication.getAppContext();
            app.fetchTeamList();
        }
    }

    public void saveUserInfo(UserLoginInfo info) {
        if (context != null) {
            try {
                String key = "key_user_info";
                initPrefs(context);
                // Saved as JSON under key_user_info; a failure is only printed, so login goes on
                // with the user held in memory.
                prefs.edit().putString(key, JsonUtils.toJson(info)).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void logout() {
        if (context != null) {
            // 清除本地存储的用户信息
            initPrefs(context);
            // clear() empties the whole user_info file, not just key_user_info, and userInfo is
            // nulled right after, so the getters cannot reload it.
            prefs.edit().clear().commit();
            userInfo = null;
            // 清除缓存
            clearCache();
            // 发送登出广播
            sendLogoutBroadcast();
            // 清除Cookie
            clearCookies();
            // 发出登出通知事件
            EventBus.getDefault().post(new LogoutEvent());
            // 登出聊天系统
            logoutChat();
        }
    }

    /**
     * Unlike logout, the stored copy stays, so the next reloading getter, such as getUserId, reads
     * it back into memory.
     */
    public void clearSession() {
        if (context != null) {
            // 清除内存中的用户信息
            userInfo = null;
            // 清除缓存
            clearCache();
        }
    }

    /**
     * Cancels all of the app's notifications, and any exception is ignored.
     */
    public void clearCache() {
        try {
            if (sessionStore != null) {
                sessionStore.cancelAll();
            }
        } catch (Exception e) {}
    }

    public boolean isLoggedIn() {
        // A stored but expired user counts as logged out, yet stays in memory.
        return userInfo != null && !userInfo.isExpired();
    }

    /**
     * Gives the same answer as isLoggedIn, which already handles a null user.
     */
    public boolean hasValidLogin() {
        if (userInfo == null) {
            return false;
        }
        return isLoggedIn();
    }

    /**
     * Returns the field as is, without the reload the string getters do, so it can be null after
     * clearSession until one of them runs.
     */
    public UserLoginInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 读取存储的登录信息，可能获取不到。
     * 读取后需判断用户是否还在登录状态
     */
    public void loadUserInfo() {
        if (context != null) {
            try {
                String key = "key_user_info";
                initPrefs(context);

                // A missing key leaves userInfo unchanged, so a user already in memory is kept; an
                // exception is printed and also leaves it unchanged.
                if (prefs.contains(key)) {
                    userInfo = JsonUtils.fromJson(prefs.getString(key, ""), UserLoginInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getUserId() {
        // Pattern shared by the string getters: reload from storage if memory is empty, then
        // return the value, or an empty string when it is null or empty, never null.
        String userId = "";
        if (userInfo == null) {
            loadUserInfo();
        }

        if (userInfo != null) {
            userId = userInfo.getUserId();
        }

        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    public int getUserRank() {
        // Unlike the string getters, this does not reload, and -1 means no user in memory.
        return userInfo == null ? -1 : userInfo.getUserRank();
    }

    public String getUserName() {
        String userName = "";

        if (userInfo == null) {
            loadUserInfo();
        }

        if (userInfo != null) {
            userName = userInfo.getUserName();
        }

        return TextUtils.isEmpty(userName) ? "" : userName;
    }

    public String getMobile() {
        String mobile = "";
        if (userInfo == null) {
            loadUserInfo();
        }

        if (userInfo != null) {
            mobile = userInfo.getMobile();
        }

        return TextUtils.isEmpty(mobile) ? "" : mobile;
    }

    public String getAccessToken() {
        String accessToken = "";

        if (userInfo == null) {
            loadUserInfo();
        }

        if (userInfo != null) {
            accessToken = userInfo.getAccessToken();
        }

        return TextUtils.isEmpty(accessToken) ? "" : accessToken;
    }

    public String getHxPassword() {
        String hxPassword = "";

        if (userInfo == null) {
            loadUserInfo();
        }

        if (userInfo != null) {
            hxPassword = userInfo.getHxPassword();
        }

        return TextUtils.isEmpty(hxPassword) ? "" : hxPassword;
    }

    public String getHxGroupId() {
        String hxGroupId = "";

        if (userInfo == null) {
            loadUserInfo();
        }

        if (userInfo != null) {
            hxGroupId = userInfo.getHxGroupId();
        }

        return TextUtils.isEmpty(hxGroupId) ? "" : hxGroupId;
    }

    public String getHxParentGroupId() {
        String hxParentGroupId = "";

        if (userInfo == null) {
            loadUserInfo();
        }

        if (userInfo != null) {
            hxParentGroupId = userInfo.getHxParentGroupId();
        }

        return TextUtils.isEmpty(hxParentGroupId) ? "" : hxParentGroupId;
    }

    /**
     * Keeps a new login in memory and in storage; the caller then sends the login notifications.
     */
    public void saveLoginInfo(UserLoginInfo info) {
        // Same storage steps as login, without the broadcast, the EventBus post, the chat login or
        // the team fetch.
        userInfo = info;
        saveUserInfo(info);
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean hasBoundPhone() {
        return !TextUtils.isEmpty(getMobile());
    }

    /**
     * The invite code is the user's mobile number.
     */
    public String getInviteCode() {
        return getMobile();
    }

    public String getSessionId() {
        return getAccessToken();
    }

    /**
     * Login broadcast: the stored login is read again.
     */
    public void onLogin() {
        loadUserInfo();
    }

    /**
     * Logout broadcast: the login held in memory is dropped.
     */
    public void onLogout() {
        clearSession();
    }
}
