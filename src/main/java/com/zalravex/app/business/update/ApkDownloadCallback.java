package com.zalravex.app.business.update;

import android.os.Message;

import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.FileCallBack;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;

/**
 * 下载APK的内部回调接口
 *
 */
class ApkDownloadCallback extends FileCallBack {
	
	/**
	 * 对应的service对象
	 */
	final DownloadApkService service;
	
	/**
	 * 记录上次下载文件的进度，进度增加了才去更新
	 */
	int lastProgress = 0;

    /**
     * dirname and filename arrive already split by DownloadApkService.startDownload.
     */
    ApkDownloadCallback(DownloadApkService service, String dirname, String filename) {
        super(dirname, filename);
        this.service = service;
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        LogUtils.logError("test", "error fail =" + result.error);
        LogUtils.logError("test", "error fail =" + result.statusCode);
        Message message = new Message();
        message.what = 7;
        service.handler.sendMessage(message);
    }

    @Override
    public void onProgress(OKHttpTask task, long progress, long max) {
        super.onProgress(task, progress, max);
        // Once cancelled, no more progress is reported; while paused, none either. Progress
        // arrives on the main thread, where the pause and cancel commands also arrive, so it
        // must not wait there for them.
        if (!service.cancelled && !service.paused) {//如果暂停下载，就不去修改通知栏信息
            // Whole percent, e.g. 3,500,000 of 7,000,000 bytes gives 50. Only increases are
            // posted, so a download sends at most about 100 messages. A max of 0 yields Infinity
            // or NaN, which cast to Integer.MAX_VALUE or 0.
            int progressInt = (int) (progress * 1.0 / max * 100);
            if (progressInt > lastProgress) {//进度有变化时才去更新
                Message message = new Message();
                message.what = 5;
                message.arg1 = progressInt;
                service.handler.sendMessage(message);
                lastProgress = progressInt;
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        Message message = new Message();
        message.what = 6;
        service.handler.sendMessage(message);
    }
}
