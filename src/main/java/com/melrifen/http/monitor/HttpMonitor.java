/*
 * Detects a URL being requested too often. check hands each non-empty URL to the AsyncTask thread
 * pool. There isExcludeUrl filters it against the static exclusion list, and countAndCheck updates
 * that URL's HttpInfo in a shared ArrayMap while holding synObj. When a URL reaches MAX_COUNT
 * calls within MAX_INTERVAL_TIME milliseconds, it is logged and reported to Bugly as a caught
 * exception, and its entry is dropped. Every CLEAR_MAX_COUNT counted calls, stale entries are
 * swept from the map, while the static state records whether monitoring is on.
 */
package com.melrifen.http.monitor;

import android.os.AsyncTask;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;

/**
 * 检测是否请求接口过于频繁
 */

public final class HttpMonitor {
    private static final boolean DEBUG = false;
    /**
     * Holds the suffix patterns that isExcludeUrl reads on pool threads; setExcludeUrls replaces
     * the whole array with the caller's varargs.
     */
    private static String[] EXCLUDE_URLS;// 需要排除监控的url
    private static final int NO_INIT = 3;// 未初始化
    private static final int OPEN = 1;// 打开监控
    private static final int CLOSE = 2;// 关闭监控
    /**
     * Stays NO_INIT until isOpen, open or close runs; after the first isOpen the random result is
     * kept for the rest of the process.
     */
    private static int state = NO_INIT;
    private static final int CLEAR_MAX_COUNT = 10;// 多少次清除一次map

    private static final int MAX_COUNT = 3;// 最大允许多少次
    private static final int MAX_INTERVAL_TIME = 400;// 最大两次请求的时间误差

    /**
     * Keyed by the full URL string; every read and write happens inside synObj because
     * countAndCheck runs on pool threads.
     */
    private final ArrayMap<String, HttpInfo> map;
    private final Executor threadPool;
    private static HttpMonitor instance;
    private static final Object synObj = new Object();

    /**
     * Counts countAndCheck calls since the last sweep; it is only touched while holding synObj.
     */
    private int clearCount;

    public static void setExcludeUrls(String... urls) {
        EXCLUDE_URLS = urls;
    }

    private HttpMonitor() {
        threadPool = AsyncTask.THREAD_POOL_EXECUTOR;
        map = new ArrayMap<>();
    }

    public static HttpMonitor getInstance() {
        if (instance != null) {
            return instance;
        }
        // double-check
        synchronized (HttpMonitor.class) {
            if (instance == null) {
                instance = new HttpMonitor();
            }
        }
        return instance;
    }

    /**
     * The first call draws nextFloat in [0,1): a value below 0.01 (about one run in a hundred)
     * opens monitoring, anything else closes it, and later calls return the stored choice.
     */
    public static boolean isOpen() {
        if (state == NO_INIT) {
            // 随机1%
            float rate = 0.01f;
            Random random = new Random();
            boolean b = random.nextFloat() < rate;
            state = b ? OPEN : CLOSE;
            return b;
        } else {
            return state == OPEN;
        }
    }

    public static void open() {
        state = OPEN;
    }

    public static void close() {
        state = CLOSE;
    }

    /**
     * Returns at once; counting happens later on a pool thread, so calls for the same URL can be
     * counted in a different order than they were made.
     */
    public void check(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (threadPool == null) {
            return;
        }
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (!isExcludeUrl(url)) {
                    countAndCheck(url);
                }
            }
        });
    }

    private boolean isExcludeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (EXCLUDE_URLS != null && EXCLUDE_URLS.length > 0) {
            for (String str : EXCLUDE_URLS) {
                if (!TextUtils.isEmpty(str)) {
                    int index = url.indexOf(str);
                    if (index >= 0 && index + str.length() == url.length()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void countAndCheck(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpInfo info;
        // Worked case: calls at 0, 100 and 250 ms give counts 1, 2 and 3 with a span of 250 < 400,
        // so the third call is reported and the entry removed. The reset test uses the span stored
        // so far, not the gap to this call: calls at 0 and 1000 ms give count 2 with span 1000 and
        // no report, and the next call restarts at count 1.
        synchronized (synObj) {
            ++clearCount;
            info = map.get(url);
            if (info == null) {
                info = new HttpInfo();
                info.url = url;
                info.startTime = System.currentTimeMillis();
                info.endTime = info.startTime;
                info.count = 1;
                map.put(url, info);
            } else {
                if (info.endTime - info.startTime > MAX_INTERVAL_TIME) {
                    // 如果超过时间，开始重新计数
                    info.startTime = System.currentTimeMillis();
                    info.endTime = info.startTime;
                    info.count = 1;
                } else {
                    ++info.count;
                    info.endTime = System.currentTimeMillis();
                    if (info.count >= MAX_COUNT) {
                        if (info.endTime - info.startTime < MAX_INTERVAL_TIME) {
                            // 如果时间短于设定的时间
                            map.remove(url);
                            BuglyLog.e("HttpMonitor", "http request too much, url:" + info.url + ", count:" + info.count);
                            CrashReport.postCatchedException(new RuntimeException("http request too much"));
                        }
                    }
                }
            }

            // 清除map
            if (clearCount >= CLEAR_MAX_COUNT) {
                clearCount = 0;
                List<String> removeKeys = new ArrayList<>();
                for (String key : map.keySet()) {
                    info = map.get(key);
                    if (info != null && (System.currentTimeMillis() - info.startTime > MAX_INTERVAL_TIME)) {
                        removeKeys.add(key);
                    }
                }
                if (removeKeys != null && !removeKeys.isEmpty()) {
                    map.removeAll(removeKeys);
                }
            }
        }
    }

    /**
     * One URL's window: startTime is its first call, endTime its latest, and count the calls so
     * far.
     */
    private class HttpInfo {
        public String url;
        public long startTime;
        public long endTime;
        public int count;
    }
}
