/*
 * Handles the response to the request for the current user's chat account details. Only task id
 * 5908 is processed. An expired-login error ends handling; a successful result with data is saved
 * through UserManager and then passed to the listener. Other outcomes show a toast, and every
 * toast and listener call is posted to the main thread.
 */
package com.zalravex.app.business.user.api;

import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.user.UserHxInfo;
import com.zalravex.app.model.user.UserHxInfoResult;

class HxInfoCallback extends OKHttpCallback {
    final UserManager manager;
    final ResultListener callback;

    HxInfoCallback(UserManager manager, ResultListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult responseResult) {
        super.onSuccess(task, responseResult);
        // Responses for other task ids are dropped without a toast.
        if (task == null || task.getId() != 5908) {
            return;
        }
        if (responseResult == null) {
            SocietyApplication.postToMainThread(new HxInfoResultNullToast(this));
            return;
        }
        // handleLoginError logs out on the listed error codes and returns true, so no toast or
        // listener call follows.
        if (manager.handleLoginError(responseResult)) return;
        UserHxInfoResult result = (UserHxInfoResult) responseResult.resultObj;
        if (result != null && result.isSuccess()) {
            UserHxInfo ui = result.getData();
            // A successful result with no data counts as a failure for the user.
            if (ui == null) {
                SocietyApplication.postToMainThread(new HxInfoNoDataToast(this));
            } else {
                // 保存环信信息
                manager.saveHxInfo(ui);
                // 返回给调用者
                SocietyApplication.postToMainThread(new HxInfoReadyTask(this, ui));
            }
        } else {
            SocietyApplication.postToMainThread(new HxInfoFailToast(this));
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
        super.onFailure(task, responseResult);
        // A failed request and an unavailable network show different tips.
        SocietyApplication.postToMainThread(new HxInfoUnsuccessToast(this));
    }

    @Override
    public void onNetUnavailable(boolean couldConnect, OKHttpTask task) {
        super.onNetUnavailable(couldConnect, task);
        SocietyApplication.postToMainThread(new NoNetToast(this));
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult responseResult) {
        super.onFinish(task, responseResult);
        LogUtils.logError("test", "OKHttpTask>>>>>"+task);
        LogUtils.logError("test", "OKResponseResult>>>>>"+responseResult);
    }
}
