/*
 * A started service that downloads an APK through the HTTP library and reports progress, success,
 * failure and cancellation as handler messages 5 to 8, which DownloadHandler handles on the main
 * looper. After a successful download it passes the file to the system installer, but only if the
 * archive's package name and signing certificates match the running app. Commands arrive as
 * intents to onStartCommand keyed by the "type" extra. The cancelled and paused flags, the URL,
 * the save path and the notification objects are package fields shared with ApkDownloadCallback
 * and DownloadHandler. A type-4 command must come before type 1 for progress to go to the
 * notification bar; otherwise the handler falls back to broadcasts.
 */
package com.zalravex.app.business.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 下载apk文件的Service类
 *
 */
public class DownloadApkService extends Service {
    /**
     * 通知栏消息管理对象
     */
   NotificationManager notificationManager = null;
    /**
     * 通知栏消息使用的id
     */
    int notificationId = 1027;

    /**
     * 通知栏显示进度用的对象
     */
    NotificationCompat.Builder notificationBuilder;
    /**
     * 下载用的url地址
     */
    String url;
    /**
     * 下载文件的保存路径
     */
    String savePath;

    /**
     * 点击通知栏消息的跳转对象
     */
    private PendingIntent pendingIntent = null;

    /**
     * 是否取消下载的标记
     */
    boolean cancelled = false;

    /**
     * 是否暂停下载的标记
     */
    boolean paused = false;

    /**
     * Bound to the main looper, so every download event is handled on the same thread as
     * onStartCommand, and the cancelled and paused flags are read there without locking.
     */
    Handler handler = new DownloadHandler(this, Looper.getMainLooper());

    /**
     * 初始化通知栏消息管理对象
     */
    private void initNotification() {
        // Until a type-4 command calls this, notificationManager and notificationBuilder stay
        // null, and that null check is how the handler chooses broadcasts over notification
        // updates.
        Context context = getApplicationContext();
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The notification id doubles as the PendingIntent request code; FLAG_UPDATE_CURRENT
        // replaces the extras of a matching existing PendingIntent instead of creating a second
        // one.
        pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Ongoing keeps the notification from being swiped away during the download; the handler
        // turns this off on success or failure.
        notificationBuilder.setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setTicker(SocietyApplication.getAppContext().getString(R.string.download_app_ing))
                .setOngoing(true)
                .setContentTitle(SocietyApplication.getAppContext().getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher);
    }

    /**
     * 更新下载进度
     */
    public void updateProgress(int progress){
        // progress is already a 0 to 100 percentage from the callback, so max 100 draws it
        // directly; notifying again with the same id replaces the previous notification.
        notificationBuilder.setContentTitle(SocietyApplication.getAppContext().getString(R.string.app_name))
                .setContentText(SocietyApplication.getAppContext().getString(R.string.download_app_progress_str, progress)+"%")
                .setProgress(100, progress, false);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * 安装下载的apk文件
     */
    public void installApk(String savePath) {
        File apkFile = new File(savePath);
        if (apkFile.exists()) {
            try {
                // The check runs before any installer intent; on a mismatch the file is deleted so
                // that archive is not left on disk, and nothing is installed.
                if (!isSignedLikeThisApp(apkFile.getAbsolutePath())) {
                    LogUtils.logError("test", "apk package or signature does not match: " + savePath);
                    apkFile.delete();
                    return;
                }
                // Any exception from building the intent or from startActivity is printed and
                // swallowed, so a failed install does not stop the caller.
                Uri uri = Uri.fromFile(apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false if the archive cannot be parsed, names a different package or has no
     * signatures. It then compares the installed and archive signatures as sets, which ignores
     * order: installed {A} and archive {A} gives true, while installed {A} and archive {A, B}
     * gives false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)
                    || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 开始下载
     */
    public void startDownload(String downloadUrl, String savePath) {
        // The path is split at its last slash: "/sd/78sapp/Update/78s_2.apk" gives dirname
        // "/sd/78sapp/Update" and filename "/78s_2.apk", with the slash kept on the filename. A
        // path with no slash makes substring(0, -1) throw.
        if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(savePath)) {
            // The URL is the task tag, which is what cancelTag(url) in onDestroy and in the
            // handler's cancel case look up.
            OKHttpTask task = new OKHttpTask(1);
            task.setUrl(downloadUrl);
            task.setTag(downloadUrl);
            ApkDownloadCallback callback = new ApkDownloadCallback(this,
            		savePath.substring(0, savePath.lastIndexOf("/")), savePath.substring(savePath.lastIndexOf("/")));
            task.setCallback(callback);
            OkHttpUtils.getInstance(this).downloadFileGET(task);
        } else {
            LogUtils.logError("test", "download url is " + downloadUrl + " or savePath is " + savePath);
            LogUtils.logError("test", "download url is null or savePath is null");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        stopForeground(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request tagged with the URL and drops queued handler messages, so no queued
        // event reaches the service after it is destroyed.
        OkHttpUtils.getInstance(this).cancelTag(url);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int type = intent.getIntExtra("type", -1);
            // Type 3 only sets the paused flag, which the callback reads to skip progress
            // messages; nothing in this class stops the transfer itself.
            if (type == 1) {
                // 开始下载
                url = intent.getStringExtra("url");
                savePath = intent.getStringExtra("save_path");
                LogUtils.logError("test", "savePath=" + savePath);
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(savePath)) {
                    // Both flags are reset before starting, so an earlier cancel or pause does not
                    // suppress progress for the new download.
                    paused = false;
                    cancelled = false;
                    startDownload(url, savePath);
                }
            } else if (type == 2) {
                //取消下载
                cancelled = true;
                // The cancelled flag is set before this message is sent, so the callback stops
                // posting progress before case 8 cancels the request and stops the service.
                Message message = new Message();
                message.what = 8;
                handler.sendMessage(message);
            } else if (type == 3) {
                // 暂停或者继续下载
                paused = intent.getBooleanExtra("is_pause", false);
            } else if (type == 4) {
            	// 显示通知栏进度
            	initNotification();
            }
        }

        // Returns the base class result, which for current targets lets the system restart the
        // service with a null intent; the null check above ignores that case.
        return super.onStartCommand(intent, flags, startId);
    }
}
