/*
 * Keeps one lazily created instance that registers two broadcast receivers on the application
 * context, one for the login action and one for logout, both requiring a custom sender permission.
 * On a login broadcast it notifies LoginManager and refreshes the application's user session. On
 * logout it clears push notifications, clears UserSession and then notifies LoginManager.
 * registerReceivers must run before either broadcast can be handled.
 */
package com.zalravex.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.login.manager.LoginManager;

/**
 * 用户登出登入 注册监听
 */

public class Society78PushUserStateUtil {

    private LogoutStateReceiver logoutReceiver;
    private LoginStateReceiver loginReceiver;

    private Society78PushUserStateUtil() {
    }

    private static Society78PushUserStateUtil instance;

    public static Society78PushUserStateUtil getInstance() {
        // The fast path skips locking once the instance exists; the second null check inside the
        // lock stops two threads from each creating an instance.
        if (instance != null) {
            return instance;
        }
        synchronized (Society78PushUserStateUtil.class) {
            if (instance == null) {
                instance = new Society78PushUserStateUtil();
            }
        }
        return instance;
    }

    /**
     * Each receiver is created and registered only while its field is null, so calling this again
     * registers no duplicates. The permission argument means only senders holding that permission
     * reach these receivers.
     */
    public void registerReceivers() {
        try {
            if (logoutReceiver == null) {
                logoutReceiver = new LogoutStateReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.zalravex.app.logout.action");
                SocietyApplication.getAppContext().registerReceiver(logoutReceiver, intentFilter, "com.zalravex.app.permission.USER_STATE", null);
            }
            if (loginReceiver == null) {
                loginReceiver = new LoginStateReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.zalravex.app.login.action");
                SocietyApplication.getAppContext().registerReceiver(loginReceiver, intentFilter, "com.zalravex.app.permission.USER_STATE", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (AssertionError e) {
            e.printStackTrace();
        }
    }

    public class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                LoginManager.getInstance().onLogin();
                ((SocietyApplication)SocietyApplication.getAppContext()).refreshUserSession();
            }
        }
    }

    public class LogoutStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    // Notifications are cleared before the session is dropped and LoginManager is
                    // told; an exception at any step is printed and skips the steps after it.
                    JPushInterface.clearAllNotifications(SocietyApplication.getAppContext());
                    com.zalravex.app.business.login.UserSession.getInstance().clearSession();
                    LoginManager.getInstance().onLogout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
