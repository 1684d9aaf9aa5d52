/*
 * Drives the in-app update flow: checkUpdate sends the version request, handleUpdateResult and
 * handleUpdateData decide whether and how firmly to prompt, and the update dialog starts the
 * download. A forced update shows a progress dialog and follows DownloadApkService through
 * broadcasts to a receiver registered on the application context. An optional update first asks
 * the service to build a notification and then starts the download. updateData and the dialog and
 * view fields are filled as the flow advances and are read later by onClick and the broadcast
 * handler. Declining an optional update stores a time that hides the prompt for 24 hours.
 */
package com.zalravex.app.business.update;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.ToastUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.util.AppPreferences;
import com.zalravex.app.model.eventbus.CheckUpdateEvent;
import com.zalravex.app.model.update.UpdateData;
import com.zalravex.app.model.update.UpdateDataResult;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * app更新辅助类
 *
 */
public class UpdateUtil implements View.OnClickListener {
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 更新信息对象
     */
    private UpdateData updateData;

    /**
     * 更新信息对话框
     */
    private Dialog updateDialog;

    /**
     * 下载apk过程中显示进度的对话框
     */
    private Dialog downloadDialog;
    /**
     * 下载apk过程中显示进度的对话框中的进度条
     */
    private NumberProgressBar progressBar;

    /**
     * 检测更新请求对象
     */
    private UpdateCheckRequest updateChecker;
    /**
     * 对话框中的控件
     */
    private TextView titleView, msgView, updateView;
    private View cancelView;
    private Button exitButton, retryButton;

    /**
     * 下载apk时临时保存的文件路径
     */
    private String apkSavePath;

    /**
     * 接受下载文件里面的广播对象
     */
    private DownloadFileReceiver downloadReceiver;

    /**
     * 构造方法
     */
    public UpdateUtil(Context c) {
        // The dialogs are built with this context, so it must be able to show windows, such as an
        // activity; services, preferences and app exit also use it.
        this.context = c;
    }

    /**
     * 关闭对话框
     */
    private void dismissDialog(Dialog dialog) {
        // Exceptions from dismiss, such as when the window is already gone, are ignored so cleanup
        // never throws.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示app更新信息对话框
     */
    private void showUpdateDialog(Context context, UpdateData updateInfo) {
        if (context != null && updateInfo != null) {
            // Any earlier update dialog is closed first; the view fields are then pointed at the
            // new layout's views.
            dismissDialog(updateDialog);
            updateDialog = new Dialog(context, R.style.MyDialog);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_update_app, null);
            titleView = (TextView)dialogView.findViewById(R.id.tv_dialog_title);
            msgView = (TextView)dialogView.findViewById(R.id.tv_dialog_msg);
            cancelView = dialogView.findViewById(R.id.iv_cancel);
            updateView = (TextView)dialogView.findViewById(R.id.tv_update);

            updateView.setOnClickListener(this);
            cancelView.setOnClickListener(this);

            updateDialog.setContentView(dialogView);
            // Back and outside touches cannot close the dialog, so the update and cancel clicks
            // are the only ways out.
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = updateDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 283 dp is converted to pixels for the current screen density.
            lp.width = CommonUtils.dpToPx(SocietyApplication.getAppContext(), 283f);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
            if (updateInfo.isForceUpdate()) {
            }

            titleView.setText(SocietyApplication.getAppContext().getString(R.string.update_title_str, updateInfo.getLatestVersion()));
            // A forced update shows the force-update text instead of the normal update text.
            msgView.setText(updateInfo.isForceUpdate() ? updateInfo.getForceUpdateInfo() : updateInfo.getUpdateInfo());
            try {
                updateDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示app文件下载进度对话框
     */
    private void showDownloadDialog(Context context, UpdateData updateInfo) {
        if (context != null && updateInfo != null) {
            dismissDialog(downloadDialog);

            downloadDialog = new Dialog(context, R.style.MyDialog);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_download_app, null);
            exitButton = (Button) dialogView.findViewById(R.id.btn_exit);
            retryButton = (Button) dialogView.findViewById(R.id.btn_retry);
            progressBar = (NumberProgressBar)dialogView.findViewById(R.id.progressBar_progress);
            TextView tipsView = (TextView)dialogView.findViewById(R.id.tv_tips);

            exitButton.setOnClickListener(this);
            retryButton.setOnClickListener(this);

            downloadDialog.setContentView(dialogView);
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = downloadDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 80 percent of the screen width: for a 1080 px screen, that is 864 px.
            lp.width = (int)(CommonUtils.getScreenWidth(context) * 0.8);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);

            tipsView.setText(updateInfo.getUpdateInfo());
            try {
                downloadDialog.show();
            } catch (Exception e) {
            }
            // true selects the dialog path: the receiver is registered and no notification is
            // built.
            startDownloadService(context, updateInfo.getDownloadUrl(), updateInfo.getLatestVersion(), true);
        }
    }

    /**
     * 开始下载apk文件
     *
     * @param startNotification 为true时在对话框中显示进度，否则在通知栏中显示
     */
    private void startDownloadService(Context context, String downloadUrl, String versionCode, boolean startNotification) {
        // A null path means external storage is not mounted or the folder could not be created;
        // the toast below reports this and no intent is sent.
        apkSavePath = getApkFilePath(versionCode);
        if (apkSavePath != null) {
            // The type-4 intent goes first, so the notification objects exist before the
            // download's first progress message arrives.
            if (!startNotification) {
                Intent intent = new Intent(context, DownloadApkService.class);
                intent.putExtra("type", 4);
                context.startService(intent);
            } else {
                // The receiver is registered before the start intent, so early progress broadcasts
                // are not missed. After a failure it has been unregistered, so a retry registers a
                // fresh one.
                registerDownloadReceiver(context);
            }
            Intent intent = new Intent(context, DownloadApkService.class);
            intent.putExtra("type", 1);
            intent.putExtra("url", downloadUrl);
            intent.putExtra("save_path",apkSavePath);
            context.startService(intent);
        } else {
            Toast.makeText(context, "建立下载路径失败，请确认sd卡可写！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理请求更新请求结果
     */
    void handleUpdateResult(OKResponseResult result, boolean showToast) {
        // Every failure branch here shows a toast only when showToast is true; a successful
        // response with no data or no latest version is only logged.
        if (result == null) {
            if (showToast) {
                ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.request_err), Toast.LENGTH_SHORT);
            }
        } else {
            UpdateDataResult updateInfo = (UpdateDataResult) result.resultObj;
            if (updateInfo == null) {
                LogUtils.logError("test", "result is null");
                if (showToast) {
                    ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.request_err), Toast.LENGTH_SHORT);
                }
            } else {
                if (updateInfo.isSuccess()) {
                    UpdateData updataInfo = updateInfo.getData();
                    if (updataInfo != null && !TextUtils.isEmpty(updataInfo.getLatestVersion())) {
                        this.updateData = updataInfo;
                        // showToast is passed on as isForceUpdated, so a call that shows errors
                        // also ignores the cancel window.
                        handleUpdateData(showToast);
                    } else {
                        LogUtils.logError("test", "data is null");
                    }
                } else {
                    LogUtils.logError("test", "request is error:" + updateInfo.getMsg());
                    if (showToast) {
                        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.request_err), Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    /**
     * 处理更新数据
     */
    private void handleUpdateData(boolean isForceUpdated) {
        if (updateData != null) {
            long currentVersionCode = CommonUtils.getVersionCode(SocietyApplication.getAppContext());
            long latestVersionCode = updateData.getLatestVersionCode();
            long forceLatestVersionCode = updateData.getForceLatestVersionCode();
            LogUtils.logError("test", "currentVersionCode=" + currentVersionCode
                    + ", latestVersionCode=" + latestVersionCode
                    + ",forceLatestVersionCode=" + forceLatestVersionCode
                    + ",forceUpdate=" + updateData.isForceUpdate());
            // The server's force flag is overwritten. With current 10 and latest 12, a forceLatest
            // of 11 or 12 forces the update, but 9 does not. Because latest is greater than
            // current, the first check implies the second, so the second alone decides.
            updateData.setForceUpdate(0);
            if (latestVersionCode > currentVersionCode) {
                if (forceLatestVersionCode >= latestVersionCode) {
                    updateData.setForceUpdate(1);
                }
                if (forceLatestVersionCode > currentVersionCode) {
                    updateData.setForceUpdate(1);
                }
            }
            LogUtils.logError("test", "forceUpdate=" + updateData.isForceUpdate());
            // The dialog shows if the caller forced it, if the update is forced, or if at least
            // 86,400,000 ms have passed since the last stored cancel.
            if (latestVersionCode > currentVersionCode) {
                long latestCancelTime = AppPreferences.getCancelUpdateTime(context);
                if (isForceUpdated || updateData.isForceUpdate()
                        || System.currentTimeMillis() - latestCancelTime >= 24 * 60 * 60 * 1000) {
                    showUpdateDialog(context, updateData);
                } else {
                    LogUtils.logError("test", "user cancel last time......");
                }
            } else {
                // When there is no newer version, a CheckUpdateEvent is posted only for
                // caller-forced checks.
                if (isForceUpdated) {
                    CheckUpdateEvent event = new CheckUpdateEvent();
                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    /**
     * 获取下载文件的本地保存路径
     */
    public String getApkFilePath(String versionCode) {
        // Returns null when storage is not mounted or mkdirs fails. Otherwise, a latest version
        // "2.1" gives ".../78sapp/Update/78s_2.1.apk" under the external storage root.
        String filePath = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String apkSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/78sapp/Update/";
            File sdCardDir = new File(apkSavePath);
            if (sdCardDir.exists()) {
                filePath = apkSavePath + "78s_" + versionCode + ".apk";
            } else {
                if (sdCardDir.mkdirs()) {
                    filePath = apkSavePath + "78s_" + versionCode + ".apk";
                }
            }
        }
        return filePath;
    }

    /**
     * Called after a failed download so the user can retry instead of only exiting.
     */
    public void showRetryButton() {
        if (retryButton != null) {
            retryButton.setVisibility(View.VISIBLE);
        }
        if (exitButton != null) {
            exitButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置下载进度条的进度
     */
    public void setProgress(int progress) {
        // Negative values are ignored; a broadcast without a progress extra reads as 0.
        if (progressBar != null && progress >= 0) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * 注册下载文件广播消息处理对象
     */
    public void registerDownloadReceiver(Context context) {
        // Registered on the application context, which is also the context
        // unregisterDownloadReceiver uses; unregistering through a different context would not
        // find it.
        if (context != null) {
            downloadReceiver = new DownloadFileReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zalravex.app.update.download.action");
            context.getApplicationContext().registerReceiver(downloadReceiver, filter);
        }
    }

    /**
     * 处理下载app文件后的广播
     */
    public void handleDownloadBroadcast(Intent intent) {
        // The type codes are the ones DownloadHandler broadcasts: 5 progress, 6 success, 7
        // failure, 8 cancel.
        if (intent != null) {
            int type = intent.getIntExtra("type", -1);
            switch (type) {
                case 5:
                    final int progress = intent.getIntExtra("progress", 0);
                    setProgress(progress);
                    break;
                case 7:
                    showRetryButton();
                    // The receiver is dropped after a failure; a retry goes through
                    // startDownloadService, which registers a new one.
                    unregisterDownloadReceiver(context);
                    break;
                case 6:
                    try {
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    unregisterDownloadReceiver(context);
                    // After success, only a forced update closes the app's activities here.
                    if (updateData != null && updateData.isForceUpdate()) {
                        ActivityStackManager.getInstance(context).exitApp();
                    }
                    break;
                case 8://手动取消下载
                    unregisterDownloadReceiver(context);
                    break;
            }
        }
    }

    /**
     * 检查app更新
     */
    public void checkUpdate(final boolean isForceUpdated) {
        // A missing network always shows a toast here, whatever the flag, and no request is sent.
        if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
            ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.no_net_tip), Toast.LENGTH_SHORT);
        } else {
            // One request object is created on first use and reused for later checks.
            if (updateChecker == null) {
                updateChecker = new UpdateCheckRequest(SocietyApplication.getAppContext(), "update");
            }
            updateChecker.requestUpdateInfo(new UpdateCheckCallback(this, isForceUpdated));
        }
    }

    /**
     * 停止下载
     */
    public void stopDownload() {
        // Cancelling goes through a type-2 intent, which the service's handler turns into request
        // cancellation and stopSelf.
        if (context != null) {
            Intent intent = new Intent(context, DownloadApkService.class);
            intent.putExtra("type", 2);
            context.startService(intent);
        }
    }

    /**
     * 注销广播消息处理对象
     */
    public void unregisterDownloadReceiver(Context context) {
        // The field is nulled so a second call does nothing, instead of calling unregisterReceiver
        // on a receiver that is no longer registered.
        if (context != null && downloadReceiver != null) {
            context.getApplicationContext().unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Each case is one view from the two dialogs this class builds, so these fields are set by
        // the time a click arrives.
        switch (v.getId()) {
            case R.id.tv_update://开始更新
                dismissDialog(updateDialog);
                if (updateData != null) {
                    // A forced update downloads with the blocking progress dialog; an optional one
                    // downloads in the background with notification progress.
                    if (updateData.isForceUpdate()) {
                        showDownloadDialog(context, updateData);
                    } else {
                        startDownloadService(context, updateData.getDownloadUrl(), updateData.getLatestVersion(), false);
                    }
                }
                break;
            case R.id.iv_cancel://取消更新
                dismissDialog(updateDialog);
                if (updateData != null) {
                    if (updateData.isForceUpdate()) {
                        // Cancelling a forced update exits the app; cancelling an optional one
                        // stores the time that starts the 24-hour quiet period.
                        ActivityStackManager.getInstance(context).exitApp();
                    } else {
                        AppPreferences.setCancelUpdateTime(context, System.currentTimeMillis());
                    }
                }
                break;
            case R.id.btn_retry://重试
                if (updateData != null) {
                    // The retry button is only visible after a failure, so it is not null when
                    // clicked; the buttons swap back before downloading again.
                    retryButton.setVisibility(View.GONE);
                    if (exitButton != null) {
                        exitButton.setVisibility(View.VISIBLE);
                    }
                    startDownloadService(context, updateData.getDownloadUrl(), updateData.getLatestVersion(), true);
                }
                break;
            case R.id.btn_exit://退出
                // The receiver is removed before the cancel intent, so the resulting type-8
                // broadcast is not handled here, and the app then exits.
                dismissDialog(downloadDialog);
                unregisterDownloadReceiver(context);
                stopDownload();
                ActivityStackManager.getInstance(context).exitApp();
                break;
        }
    }

    /**
     * 接收下载回调通知的广播对象
     *
     */
    public class DownloadFileReceiver extends BroadcastReceiver {
        /**
         * Holds the UpdateUtil whose handleDownloadBroadcast gets every intent matching the
         * download action.
         */
        final UpdateUtil updateUtil;

        public DownloadFileReceiver(UpdateUtil updateUtil) {
            this.updateUtil = updateUtil;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                updateUtil.handleDownloadBroadcast(intent);
            }
        }
    }
}
