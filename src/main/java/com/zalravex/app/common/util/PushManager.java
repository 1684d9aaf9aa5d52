package com.zalravex.app.common.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Starts the push service; debugMode makes the push receiver log what arrives.
 */
public class PushManager {
    public static boolean debugMode = false;

    public static void initPush(Context context) {
        JPushInterface.setDebugMode(debugMode);
        JPushInterface.init(context);
    }
}
