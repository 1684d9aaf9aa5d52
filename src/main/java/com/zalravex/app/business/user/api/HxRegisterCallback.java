/*
 * Handles the response that carries a chat user value: once a non-empty value comes back, it is
 * stored as the session's chat password and used to log the given user name in through the
 * EMClient SDK. The owning UserManager first sees the result through handleLoginError, which can
 * end the flow before anything is stored. The login outcome is reported to an EmLoginCallback that
 * wraps this callback. Any other task id is ignored after the base class has handled it.
 */
package com.zalravex.app.business.user.api;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.contact.RegisterHX;
import com.zalravex.app.model.contact.RegisterHXResult;
import com.zalravex.app.model.login.UserLoginInfo;

/**
 * Handles only the response of request id 313 (ContactApi.registerHX with a userId); the other callbacks just defer to the base class.
 */
class HxRegisterCallback extends OKHttpCallback {
    final UserManager owner;
    /**
     * User name for the EMClient login; the password comes from the response, not from this
     * object.
     */
    final String userName;

    HxRegisterCallback(UserManager owner, String userName) {
        this.owner = owner;
        this.userName = userName;
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
    }

    @Override
    public void onNetUnavailable(boolean isOnUiThread, OKHttpTask task) {
        super.onNetUnavailable(isOnUiThread, task);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            switch (task.getId()) {
                case 313: {
                    // A null result, or one that handleLoginError reports as handled by returning
                    // true, ends processing before the cast and before any login.
                    if (result == null || owner.handleLoginError(result)) {
                        return;
                    }

                    // The cast expects the result builder for this request to have put a
                    // RegisterHXResult into resultObj; any other type throws ClassCastException
                    // here.
                    RegisterHXResult r = (RegisterHXResult) result.resultObj;
                    if (r != null) {
                        RegisterHX hxInfo = r.getData();
                        // A null data object or an empty user value skips both the session update
                        // and the login.
                        if (hxInfo != null && !TextUtils.isEmpty(hxInfo.getUser())) {
                            // The value is saved and persisted before login is called, so the
                            // stored password is set even if the login later fails; with no
                            // session user info, the login still runs.
                            UserLoginInfo info = UserSession.getInstance().getUserInfo();
                            if (info != null) {
                                info.setHxPassword(hxInfo.getUser());
                                UserSession.getInstance().saveUserInfo(info);
                            }

                            // Starts an asynchronous login with userName and the returned value as
                            // password; EmLoginCallback receives this instance to report back
                            // through.
                            EMClient.getInstance().login(userName, hxInfo.getUser(), new EmLoginCallback(this));
                        }
                    }
                    break;
                }
            }
        }
    }
}
