/*
 * Filters debug output with a bit mask: each level constant is one bit, levelAll (63) sets all
 * six, and currentLevel holds the enabled bits.
 */
package com.melrifen.base.util;

import android.util.Log;

/**
 * 调试工具类
 *
 */
public class LogUtils2 {

    public static int levelNone = 0;
    public static int levelAll = 63;
    public static int levelVerbose = 1;
    public static int levelDebug = 2;
    public static int levelInfo = 4;
    public static int levelWarn = 8;
    public static int levelError = 16;
    public static int levelAssert = 32;

    /**
     * 当前记录日志的级别
     */
    private static int currentLevel = LogUtils2.levelAll;

    /**
     * 设置Log等级
     */
    public static void setLevel(int level) {
        // Levels combine with OR; for example, levelDebug | levelError = 18 keeps debug output on.
        LogUtils2.currentLevel = level;
    }

    /**
     * 打印日志
     */
    private static void printLog(int level, String tag, String msg, Object... arguments) {
        String message = msg;
        // Without arguments the message is printed as given, so a literal % needs no escaping.
        if (arguments.length > 0) {
            message = String.format(msg, arguments);
        }
        Log.println(level, tag, message);
    }

    /**
     * debug级别打印
     */
    public static void debug(String tag, String content, Object... args) {
        if ((currentLevel & levelDebug) > 0) {
            printLog(Log.DEBUG, tag, content, args);
        }
    }
}
