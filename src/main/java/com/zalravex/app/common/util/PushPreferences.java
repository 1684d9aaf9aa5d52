/*
 * Stores push settings and one random UUID per tag in a single preferences file,
 * "society_push_msg", which is opened lazily once and kept in a static field. Each key is the
 * caller's tag plus a fixed suffix, so tag "chat" maps to "chatpush_setting" and
 * "chatuuid_generated".
 */
package com.zalravex.app.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

public final class PushPreferences {

    private static SharedPreferences prefs = null;
    public static String settingKeySuffix = "push_setting";
    private static String uuidKeySuffix = "uuid_generated";
    public static String msgDotKey = "push_msg_dot";
    private static byte[] lock = new byte[0];

    /**
     * Returns "" for a null context or an empty tag. The first call for a tag stores a new random
     * UUID, and later calls return that same string.
     */
    public static String getUuid(Context context, String uuidTag) {
        String uuid = "";
        if (context != null && !TextUtils.isEmpty(uuidTag)) {
            initPrefs(context);
            if (prefs.getString(uuidTag + uuidKeySuffix, "") == null || "".equals(prefs.getString(uuidTag + uuidKeySuffix, ""))) {
                generateUuid(context, uuidTag);
            }
            uuid = prefs.getString(uuidTag + uuidKeySuffix, "");
        }
        return uuid;
    }

    private static void initPrefs(Context context) {
        if (prefs == null) {
            // Checked again under a zero-length array that serves only as a lock object, so
            // concurrent first calls open the file once.
            synchronized (lock) {
                if (prefs == null) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                        prefs = context.getSharedPreferences("society_push_msg", Context.MODE_MULTI_PROCESS);
                    } else {
                        prefs = context.getSharedPreferences("society_push_msg", Context.MODE_PRIVATE);
                    }
                }
            }
        }
    }

    public static boolean getSetting(Context context, String tag, boolean defaultOn) {
        // A null context or an empty tag returns defaultOn without touching storage.
        if (context == null || TextUtils.isEmpty(tag)) {
            return defaultOn;
        }
        initPrefs(context);
        return prefs.getBoolean(tag + settingKeySuffix, defaultOn);
    }

    private static void generateUuid(Context context, String tag) {
        if (context != null && !TextUtils.isEmpty(tag)) {
            initPrefs(context);
            // commit finishes before returning, so the read that follows in getUuid sees the new
            // value.
            prefs.edit().putString(tag + uuidKeySuffix, "" + UUID.randomUUID()).commit();
        }
    }

    public static void putSetting(Context context, String key, boolean on) {
        if (context != null && !TextUtils.isEmpty(key)) {
            initPrefs(context);
            // The same suffix is appended here, so putSetting(ctx, "chat", false) is read back by
            // getSetting(ctx, "chat", true) as false.
            prefs.edit().putBoolean(key + settingKeySuffix, on).commit();
        }
    }
}
