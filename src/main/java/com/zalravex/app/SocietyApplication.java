/*
 * Sets up process-wide services and holds static access points to the app context, resources and a
 * main-thread handler. attachBaseContext stores the context first. onCreate then sets up
 * analytics, the HTTP User-Agent header and network monitoring in every process. Only in the main
 * process does it run initApp, which starts push, database, image cache, chat, sharing and player
 * SDKs and then restores the user session. Network callbacks report errors through
 * handleErrorResult, and destroyAll tears services down before ending the process.
 */
package com.zalravex.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;

import cn.sharesdk.framework.ShareSDK;

import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.LogUtils2;
import com.melrifen.http.json.gson.GsonUtil;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.myteam.api.TeamRequest;
import com.zalravex.app.business.user.api.UserApi;
import com.zalravex.app.common.db.Society78DBHelper;
import com.zalravex.app.common.im.ChatHelper;
import com.zalravex.app.common.util.NewNoticePoller;
import com.zalravex.app.common.util.PushManager;
import com.zalravex.app.common.util.RegionDataManager;
import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.eventbus.login.SwitchTabEvent;
import com.zalravex.app.receiver.NetworkStateMonitor;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.internal.Version;

import org.greenrobot.eventbus.EventBus;

/**
 * <p/>
 * 自定义application
 */
public class SocietyApplication extends Application {

    /**
     * Set by initApp and never reset, so initApp does its work at most once per process.
     */
    private static boolean appInitialized = false;
    /**
     * Assigned in attachBaseContext and again in onCreate, both times to this application, which
     * is what lets destroyAll cast it back to SocietyApplication.
     */
    private static Context appContext;
    private static Resources appResources;
    private NetworkStateMonitor connectivityReceiver = null;
    /**
     * Bound to the main looper when the class loads, so runnables posted through it run on the UI
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Releases services in order: the connectivity receiver first, then pending HTTP calls, the
     * image memory cache, region data, notice polling and EventBus state. It finishes with
     * System.exit(0), so nothing after this call runs.
     */
    public static void destroyAll() {
        LogUtils.logError("test", "destroy all....");
        ((SocietyApplication) getAppContext()).unregisterConnectivityReceiver();
        releaseDatabase();
        OkHttpUtils.getInstance(getAppContext()).cancelAll();
        ImageLoaderHelper.getImageLoader(getAppContext()).clearMemoryCache();
        RegionDataManager.getInstance().clearData();
        NewNoticePoller.getInstance().stopPolling();
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.clearCaches();
        System.exit(0);
    }

    /**
     * Finishes every activity on the stack except MainActivity, then posts a SwitchTabEvent
     * carrying the given tab position on the default EventBus.
     */
    public static void switchTab(int position) {
        ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishAllExcept(MainActivity.class);
        SwitchTabEvent event = new SwitchTabEvent();
        event.position = position;
        EventBus.getDefault().post(event);
    }

    public static void postToMainThread(Runnable runnable) {
        if (mainHandler != null && runnable != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * A cached pool reuses idle threads and creates new ones whenever all are busy, with no upper
     * limit.
     */
    private static final java.util.concurrent.ExecutorService backgroundExecutor =
            java.util.concurrent.Executors.newCachedThreadPool();

    /**
     * Runs the work off the main thread.
     */
    public static void runInBackground(Runnable runnable) {
        if (runnable != null) {
            backgroundExecutor.execute(runnable);
        }
    }

    public static void postToMainThreadDelayed(Runnable runnable, long delay) {
        if (mainHandler != null && runnable != null) {
            mainHandler.postDelayed(runnable, delay);
        }
    }

    // Logs the user out on session errors (2009) and blacklist errors (130004)
    boolean handleErrorResult(OKResponseResult result) {
        // Parses the raw response body as BaseResult and checks its error code; only 2009 and
        // 130004 count. For example, a body carrying error 130004 returns true and queues the
        // blacklist toast on the main thread, so the calling callback stops handling the response.
        // Error 2009 returns true with no toast. Any other code, a null result or a null parse
        // result returns false.
        boolean hasError = false;
        if (result != null) {
            BaseResult baseResult = GsonUtil.fromJson(result.result, BaseResult.class);
            if (baseResult != null) {
                int error = baseResult.getError();
                if (error == 2009 || error == 130004) {
                    hasError = true;
                    UserSession.getInstance().logout();
                    if (error == 130004) {
                        postToMainThread(new BlackListToastRunnable(SocietyApplication.this));
                    }
                }
            }
        }
        return hasError;
    }

    private static void initMobclick(Context context) {
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.openActivityDurationTrack(true);
    }

    private static void initDatabase(Context context) {
        Society78DBHelper.getInstance(context);
    }

    private static void initImageCache(Context context) {
        ImageLoaderHelper.getImageLoader(context);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Caches the Resources on the first call; it relies on appContext, which attachBaseContext
     * sets before onCreate.
     */
    public static Resources getAppResources() {
        if (appResources == null) {
            appResources = appContext.getResources();
        }
        return appResources;
    }

    /**
     * Reuses the monitor if one is already held and starts monitoring on it;
     * unregisterConnectivityReceiver drops the monitor, so a later call creates a fresh one.
     */
    private void registerConnectivityReceiver() {
        if(connectivityReceiver == null){
            connectivityReceiver = new NetworkStateMonitor();
        }
        connectivityReceiver.startMonitoring(this);
    }

    private void unregisterConnectivityReceiver() {
        if(connectivityReceiver != null){
            connectivityReceiver.stopMonitoring(this);
            connectivityReceiver = null;
        }
    }

    /**
     * Builds one User-Agent string from the app version, device and OS fields, the screen size and
     * OkHttp's own agent, and installs it as a common header on the shared OkHttp client.
     */
    private void initUserAgent() {
        HashMap<String, String> headers = new HashMap<>();
        String userAgent = "78S_Android/("+
                CommonUtils.getVersionName(this)+","+CommonUtils.getVersionCode(this)+
                "), phone/" + android.os.Build.MANUFACTURER+
                ", model/" + android.os.Build.MODEL+
                ", user/" + android.os.Build.USER+
                ", board/" + android.os.Build.BOARD+
                ", brand/" + android.os.Build.BRAND+
                ", OSVersionCode/" + Build.VERSION.CODENAME+
                ", OSVersionName/" + Build.VERSION.RELEASE+
                ", OSSDKVersion/" + Build.VERSION.SDK_INT+
                ", screenWidth/" + CommonUtils.getScreenWidth(this)+
                ", screenHeight/" + CommonUtils.getScreenHeight(this)+
                        ","+ Version.userAgent();
        try {
            // URL-encoding turns spaces into '+' and characters such as '/', '(' and ',' into
            // percent escapes, so non-ASCII device names become ASCII. If encoding throws, the
            // unencoded string is sent instead.
            userAgent = URLEncoder.encode(userAgent, "utf-8");
        } catch (Exception e) {

        }
        headers.put("User-Agent", userAgent);
        LogUtils.logError("test", "http userAgent="+userAgent);
        OkHttpUtils.getInstance(this).putCommonHeaders(headers);
    }

    private static void releaseDatabase() {
        LogUtils2.debug(SocietyApplication.class.getSimpleName(), "releaseDatabase");
    }

    public void initApp(Context context) {
        LogUtils2.debug(SocietyApplication.class.getSimpleName(), "isAppInit:" + appInitialized);
        // The flag is checked and set before any setup step, so a second call returns at once even
        // if the first call failed partway.
        if (appInitialized) {
            return;
        }

        appInitialized = true;
        final Context appContext = context.getApplicationContext();
        LogUtils2.setLevel(LogUtils2.levelNone);
        LogUtils.logError(SocietyApplication.class.getSimpleName(), "onCreate");

        ActivityStackManager.getInstance(appContext);

        PushManager.initPush(this);

        initDatabase(appContext);

        initImageCache(appContext);

        ChatHelper.getInstance().initImSdk(false);

        ShareSDK.initSDK(this);

        LivePlayerHelper.getInstance().loadNativeLibs(this);
        LivePlayerHelper.getInstance().initPlayerSdk();

        // Runs last because it may log in to chat, which needs initImSdk to have run first.
        refreshUserSession();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here too: a host may build the manifest's receivers (Society78PushReceiver reads
        // getAppContext()) before onCreate runs.
        appContext = this;
        // Installing MultiDex here, before onCreate, lets classes in secondary dex files load
        // during startup.
        MultiDex.install(this);
    }

    /**
     * If isLoggedIn rejects the stored session, logout clears it; otherwise user info and teams
     * are fetched again. The chat login that follows depends separately on hasValidLogin.
     */
    public void refreshUserSession() {
        // 初始创建app 登录
        if (!UserSession.getInstance().isLoggedIn()) {
            UserSession.getInstance().logout();
        } else {
            fetchUserInfo();
        }

        if (UserSession.getInstance().hasValidLogin()) {
            ChatHelper.getInstance().loginIm(UserSession.getInstance().getUserId(), UserSession.getInstance().getHxPassword());
        }
    }

    /**
     * Does nothing without a valid login. With one, it starts the user info request and the team
     * list request together, and each is handled by its own callback.
     */
    public void fetchUserInfo() {

        if (UserSession.getInstance().hasValidLogin()) {
            LogUtils.logError("test","app get user info start>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            UserApi userInfoRequest = new UserApi(this, SocietyApplication.class.getSimpleName());
            userInfoRequest.getUserInfo(UserSession.getInstance().getUserId(), new UserInfoCallback(this, userInfoRequest));

            fetchTeamList();
        }
    }

    public void fetchTeamList() {
        // Has no login check of its own and sends whatever user id the session holds.
        TeamRequest teamRequest = new TeamRequest(this, SocietyApplication.class.getSimpleName());
        teamRequest.requestTeamList(UserSession.getInstance().getUserId(), new MyTeamCallback(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        LogUtils.enabled = false;

        initMobclick(this);

        initUserAgent();

        registerConnectivityReceiver();

        // Only the main process runs initApp; analytics, the User-Agent header and network
        // monitoring above run in every process of the app.
        if (CommonUtils.isMainProcess(this)) {
            initApp(this);
        }
    }
}
