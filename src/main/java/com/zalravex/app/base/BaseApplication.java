/*
 * Application base that installs MultiDex, plants the log tree, sets a VM policy and initialises
 * analytics, then stores itself statically before calling the subclass's initApp. Static helpers
 * let any code post to the main thread through one Handler and run background work on a lazily
 * created two-thread pool. destroyExecutor shuts the pool down and drops the Handler; after that,
 * runDelayed and posts from background threads do nothing.
 */
package com.zalravex.app.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.melrifen.base.util.AnalyticsUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogTree;
import com.melrifen.base.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public abstract class BaseApplication extends Application{
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Application application;
    private static Resources resources;
    private static ExecutorService executor;

    /**
     * 在主线程执行，当前已是主线程则直接执行
     */
    public static void runOnMainThread(Runnable runnable) {
        if (CommonUtils.isMainThread()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            if (mainHandler != null && runnable != null) {
                mainHandler.post(runnable);
            }
        }
    }

    /**
     * 切换至主线程，并在指定的延迟时间之后执行
     */
    public static void runDelayed(Runnable runnable, long delay) {
        if (mainHandler != null && runnable != null) {
            mainHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * 7.0及以上设置空的VmPolicy
     */
    private void enableStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    public static void executeAsync(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        try {
            // The pool is created on first use, and again after destroyExecutor has cleared it.
            if (executor == null) {
                executor = Executors.newFixedThreadPool(2);
            }
            executor.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void destroyExecutor() {
        LogUtils.d("test", "destroy all....");
        if (executor != null) {
            // shutdownNow interrupts running tasks and discards queued ones.
            executor.shutdownNow();
            executor = null;
        }
        mainHandler = null;
    }

    public static Application getInstance() {
        return application;
    }

    /**
     * Reads application, so it must not run before onCreate has assigned it; the Resources are
     * cached after the first call.
     */
    public static Resources getAppResources() {
        if (resources == null) {
            resources = application.getResources();
        }
        return resources;
    }

    protected abstract void initApp();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load during
        // startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new LogTree("78Society"));
        enableStrictMode();
        AnalyticsUtils.preInit(this);
        MobclickAgent.setDebugMode(false);
        AnalyticsUtils.init(this);
        // Assigned after analytics init and just before initApp, so the subclass hook can already
        // use getInstance.
        application = this;
        initApp();
    }
}
