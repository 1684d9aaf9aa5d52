/*
 * Receives one QR-code file download started by GroupInfoFragment.saveQrCodeImage; the target
 * directory and file name go to the FileCallBack superclass. When a task with id 413 reports all
 * bytes received, the file is registered with the media scanner. Only the last item of the batch
 * then shows one success toast. Failures and lost network show toasts, and onFinish dismisses the
 * shared loading dialog.
 */
package com.zalravex.app.business.fans;

import android.text.TextUtils;

import com.melrifen.base.util.ImageFileUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.FileCallBack;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

import java.io.File;

class QrCodeDownloadCallback extends FileCallBack {
    final GroupInfoFragment fragment;
    /**
     * This download's zero-based position in the batch, checked against total so the toast shows
     * once.
     */
    final int index;
    final int total;

    QrCodeDownloadCallback(GroupInfoFragment fragment, String destFileDir, String destFileName, int index, int total) {
        super(destFileDir, destFileName);
        this.fragment = fragment;
        this.index = index;
        this.total = total;
    }

    @Override
    public void onProgress(OKHttpTask task, long currentBytes, long totalBytes) {
        super.onProgress(task, currentBytes, totalBytes);
        LogUtils.logError("test", "onProgress()>>>> current thread is:" + Thread.currentThread().getName());
        LogUtils.logError("test", "onProgress()>>>> bytesWritten:" + currentBytes + ", totalSize:" + totalBytes);
        // Completion is detected in onProgress, once currentBytes reaches totalBytes. The
        // directory and file name are read back from the task's obj1 and obj2, not from the
        // constructor arguments.
        if (task != null && task.getId() == 413 && currentBytes >= totalBytes) {
            String dirPath = (String)task.getObj1();
            String fileName = (String)task.getObj2();
            if (TextUtils.isEmpty(dirPath)
                    || TextUtils.isEmpty(fileName)) {
                fragment.showToastById(R.string.request_err);
                return;
            }
            File resultFile = new File(dirPath, fileName);
            ImageFileUtils.scanMediaFile(SocietyApplication.getAppContext(), resultFile.getAbsolutePath());
            // For a batch of 3 groups the indexes are 0, 1 and 2, so only index 2 (total 3 minus
            // 1) shows the success toast.
            if (index == total - 1) {
                fragment.showToast(fragment.getAppString(R.string.download_success_tip));
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task != null && task.getId() == 413) {
            fragment.showToastById(R.string.request_err);
        }
    }

    @Override
    public void onNetUnavailable(boolean uiBuilt, OKHttpTask task) {
        super.onNetUnavailable(uiBuilt, task);
        if (task != null && task.getId() == 413) {
            fragment.showToastById(R.string.no_net_tip);
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Dismisses the loading dialog that saveQrCodeImage shows for each download.
        LoadingDialogManager.getInstance().dismiss();
    }
}
