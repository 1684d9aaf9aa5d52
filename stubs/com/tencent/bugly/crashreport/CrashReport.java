// Stand-in for the Bugly crash report SDK (the served com.tencent.bugly:crashreport:2.6.6 AAR holds
// no classes, so it can't load here): no report server is reached; caught exceptions are logged.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    public static void postCatchedException(Throwable throwable) {
        Log.e("CrashReport", "caught exception", throwable);
    }
}
