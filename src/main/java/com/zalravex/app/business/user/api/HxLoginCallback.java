/*
 * Handles the chat account response when the goal is to log into the chat service. Like
 * HxInfoCallback, it filters on task id 5908, defers to UserManager.handleLoginError and saves the
 * details, then reads the credentials back from the session. If the chat client is already logged
 * in, they go straight to the listener. Otherwise an empty password calls fetchHxInfo, and a
 * non-empty one starts EMClient login with HxLoginListener handling the outcome. Failures and
 * missing data show toasts on the main thread.
 */
package com.zalravex.app.business.user.api;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.login.UserSession;

import com.zalravex.app.model.login.UserLoginInfo;
import com.zalravex.app.model.user.UserHxInfo;
import com.zalravex.app.model.user.UserHxInfoResult;

class HxLoginCallback extends OKHttpCallback {
    final UserManager manager;
    final ResultListener callback;

    HxLoginCallback(UserManager manager, ResultListener callback) {
        this.manager = manager;
        this.callback = callback;
    }


    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult responseResult) {
        super.onSuccess(task, responseResult);
        if(task == null || task.getId() != 5908) {
            return;
        }
        if(responseResult == null) {
            SocietyApplication.postToMainThread(new HxLoginResultNullToast(this));
            return;
        }
        if(manager.handleLoginError(responseResult)) return;
        UserHxInfoResult result = (UserHxInfoResult) responseResult.resultObj;
        if(result != null && result.isSuccess()) {
            UserHxInfo ui = result.getData();
            if(ui == null) {
                SocietyApplication.postToMainThread(new HxLoginNoDataToast(this));
            } else {
                LogUtils.logError("test", "getHxInfo >>> get hx info onSuccess()>>> data=" + ui);
                // 保存环信信息
                manager.saveHxInfo(ui);
                // Read back after saveHxInfo, so the password and group ids are the values just
                // stored in this same session object.
                UserLoginInfo info = UserSession.getInstance().getUserInfo();
                // With no session user info, handling ends here without a toast or listener call.
                if(info != null) {
                    String uid = UserSession.getInstance().getUserId();
                    String hpw = info.getHxPassword();
                    String gid = info.getHxGroupId();
                    String pgid = info.getHxParentGroupId();
                    String tid = com.zalravex.app.common.util.UserSession.getInstance().getTeamId();
                    if(!EMClient.getInstance().isLoggedInBefore()) {
                        // An empty stored password goes to fetchHxInfo instead of a login; this
                        // method does not call the listener on that path.
                        if(TextUtils.isEmpty(hpw)) {
                            manager.fetchHxInfo(uid);
                        } else if(!TextUtils.isEmpty(hpw) && !TextUtils.isEmpty(uid)) {
                            LogUtils.logError("test", "getHxInfo >>> login hx start.....");
                            // HxLoginListener keeps these values for the tasks it posts once login
                            // finishes.
                            EMClient.getInstance().login(uid, hpw, new HxLoginListener(this, uid, hpw, gid, pgid, tid));
                        }
                    } else {
                        // 返回给调用者
                        SocietyApplication.postToMainThread(new StringResultNotifyTask(this, uid, hpw, gid, pgid, tid));
                    }
                }
            }
        } else {
            // A null or unsuccessful result shows the generic failure tip.
            SocietyApplication.postToMainThread(new HxLoginFailToast(this));
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
        super.onFailure(task, responseResult);
        // Failure and no-network cases post their own task classes, not the ones HxInfoCallback
        // uses.
        SocietyApplication.postToMainThread(new RequestFailToastTask(this));
    }

    @Override
    public void onNetUnavailable(boolean couldConnect, OKHttpTask task) {
        super.onNetUnavailable(couldConnect, task);
        SocietyApplication.postToMainThread(new NoNetToastTask(this));
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult responseResult) {
        super.onFinish(task, responseResult);
        LogUtils.logError("test", "OKHttpTask>>>>>"+task);
        LogUtils.logError("test", "OKResponseResult>>>>>"+responseResult);
    }
}
