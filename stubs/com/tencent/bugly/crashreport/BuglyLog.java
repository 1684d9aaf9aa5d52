// Stand-in for the Bugly crash report SDK (the served com.tencent.bugly:crashreport:2.6.6 AAR holds
// no classes, so it can't load here): logs go to the Android log.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
