package com.zalravex.app.business.login.util;

import android.content.Context;

/**
 * Per-user login flags kept in the "login" preferences.
 */
public class LoginPrefs {

    private static final String PREFS_NAME = "login";

    /**
     * Whether the "bind WeChat" page is still to be shown to this user; true until it has been
     * shown once.
     */
    public static boolean isNeedBindWXTip(Context context, String userId) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("need_bind_wx_tip_" + userId, true);
    }

    public static void setNeedBindWXTip(Context context, String userId, boolean need) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("need_bind_wx_tip_" + userId, need).apply();
    }
}
