/*
 * Handles download events on the main looper: 5 is progress, 6 success, 7 failure and 8 cancel. In
 * each case it updates the notification if the service has built one, and otherwise broadcasts the
 * same type code on the action that UpdateUtil's receiver listens for. Success installs the APK
 * and then ends the process. Failure and cancel only stop the service.
 */
package com.zalravex.app.business.update;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.melrifen.http.okhttp.OkHttpUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

/**
 * 下载app文件的处理handler对象
 * 
 *
 */
class DownloadHandler extends Handler {
	
	/**
	 * 对应的service对象
	 */
	final DownloadApkService service;
	
	DownloadHandler(DownloadApkService service, Looper looper){
		super(looper);
		this.service = service;
	}
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 5:
                // initNotification sets the manager and builder together, so both must be non-null
                // before either is used.
                if (service.notificationManager != null && service.notificationBuilder != null) {
                    service.updateProgress(msg.arg1);
                } else {
                    // The extras "type" and "progress" are the names
                    // UpdateUtil.handleDownloadBroadcast reads; changing them here breaks the
                    // dialog's progress bar.
                    Intent intent = new Intent("com.zalravex.app.update.download.action");
                    intent.putExtra("type", 5);
                    intent.putExtra("progress", msg.arg1);
                    service.sendBroadcast(intent);
                }
                break;
            case 6:
                if (service.notificationManager != null && service.notificationBuilder != null) {
                    final String successString = SocietyApplication.getAppContext().getString(R.string.download_app_success);
                    // setProgress(0, 0, false) removes the bar, and ongoing off plus auto-cancel
                    // lets the user dismiss the finished notification or tap it away.
                    service.notificationBuilder.setTicker(successString).setContentText(successString).setAutoCancel(true)
                    .setOngoing(false).setProgress(0, 0, false);
                    service.notificationManager.notify(service.notificationId, service.notificationBuilder.build());
                } else {
                    Intent intent = new Intent("com.zalravex.app.update.download.action");
                    intent.putExtra("type", 6);
                    service.sendBroadcast(intent);
                }
                // Installation is requested before the process ends, and the process ends whether
                // or not the signature check accepted the file.
                service.installApk(service.savePath);

                service.stopSelf();
                // System.exit ends the whole app process, not just the service, on success only.
                // Failure and cancel stop only the service, so the dialog can offer a retry.
                System.exit(0);
                break;
            case 7:
                if (service.notificationManager != null && service.notificationBuilder != null) {
                    final String failString = SocietyApplication.getAppContext().getString(R.string.download_app_fail);
                    service.notificationBuilder.setTicker(failString).setContentText(failString).setAutoCancel(true)
                            .setOngoing(false).setProgress(0, 0, false);
                    service.notificationManager.notify(service.notificationId, service.notificationBuilder.build());
                } else {
                    // With no notification, failure is shown both as a toast and through the
                    // broadcast that makes the dialog offer a retry.
                    Toast.makeText(service.getApplicationContext(), R.string.download_app_fail2, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("com.zalravex.app.update.download.action");
                    intent.putExtra("type", 7);
                    service.sendBroadcast(intent);
                }
                service.stopSelf();
                break;
            case 8://取消下载文件
                // Cancels by the URL tag that startDownload set on the task; an empty URL means no
                // download was started.
                if (!TextUtils.isEmpty(service.url)) {
                    OkHttpUtils.getInstance(service).cancelTag(service.url);
                }
                // Only the manager is checked here: with a notification, its id is cleared and no
                // broadcast is sent.
                if (service.notificationManager != null) {
                    service.notificationManager.cancel(service.notificationId);
                } else {
                    Intent intent = new Intent("com.zalravex.app.update.download.action");
                    intent.putExtra("type", 8);
                    service.sendBroadcast(intent);
                }
                service.stopSelf();
                break;
            default:
                break;
        }
    }
}
