/*
 * Receives the response of the update-check request and passes a successful one to
 * UpdateUtil.handleUpdateResult, but only when the task id is 5601, the id UpdateCheckRequest
 * uses. showErrorToast decides whether failures and a missing network are shown to the user. The
 * same flag is forwarded to handleUpdateResult, where it also forces the update dialog.
 */
package com.zalravex.app.business.update;

import android.widget.Toast;

import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.ToastUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

/**
 * 检查更新的请求回调接口
 * 
 *
 */
class UpdateCheckCallback extends OKHttpCallback {
	
	/**
	 * 对应的更新辅助类
	 */
	final UpdateUtil updateUtil;
	
	/**
	 * Taken from checkUpdate's argument; besides gating toasts, it decides downstream whether the
	 * prompt ignores the 24-hour cancel window.
	 */
	final boolean showErrorToast;
	
	UpdateCheckCallback(UpdateUtil updateUtil, boolean showErrorToast){
		this.updateUtil = updateUtil;
		this.showErrorToast = showErrorToast;
	}
	
	@Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        // Logs the exception message when there is one, otherwise the HTTP status code.
        LogUtils.logError("test", "update>>onFailure=" + (result.error != null ? result.error.getMessage() : "statuscode=" + result.statusCode));
        if (showErrorToast) {
        	ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.request_err), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
    }

    @Override
    public void onNetUnavailable(boolean bl, OKHttpTask task) {
        super.onNetUnavailable(bl, task);
        LogUtils.logError("test", "update>>onNetUnavailable= no net");
        if (showErrorToast) {
            ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.no_net_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Other task ids are ignored, so this callback acts only for the update-check request.
        if (task != null && task.getId() == 5601) {
            updateUtil.handleUpdateResult(result, showErrorToast);
        }
    }
}
