/*
 * Stores the first-use flag and the last seen version code in the private "app_first"
 * SharedPreferences, which are opened once and shared by every static method. StartActivity
 * compares the app's version code with the stored one and sets the flag on an upgrade; the guide's
 * enter button clears it. Unset values read as first use true and version 0.
 */
package com.zalravex.app.business.guide.ad;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstUsePrefs {

    private static SharedPreferences prefs = null;
    private final static byte[] lock = new byte[0];

    public static void saveVersionCode(Context context, int versionCode) {
        initPrefs(context);
        // commit() writes synchronously, so the next read in StartActivity sees the new value.
        prefs.edit().putInt("versionCode", versionCode).commit();
    }

    public static void setFirstUse(Context context, boolean isFirstIn) {
        initPrefs(context);
        prefs.edit().putBoolean("isFirstUse", isFirstIn).commit();
    }

    public static boolean isFirstUse(Context context) {
        initPrefs(context);
        return prefs.getBoolean("isFirstUse", true);
    }

    public static int getVersionCode(Context context) {
        initPrefs(context);
        return prefs.getInt("versionCode", 0);
    }

    private static void initPrefs(Context context) {
        // The check repeats inside the lock so only one instance is created when several threads
        // arrive together. The first caller's context opens it.
        if (prefs == null) {
            synchronized (lock) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("app_first",
                            Context.MODE_PRIVATE);
                }
            }
        }
    }

}
