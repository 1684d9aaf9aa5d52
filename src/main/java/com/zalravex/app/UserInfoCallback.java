/*
 * Handles the user info response that fetchUserInfo requests and stores the returned UserInfo in
 * UserSession. It stops silently on a null response, on an error that handleErrorResult has
 * already acted on, on a null result, or on null data.
 */
package com.zalravex.app;

import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.business.user.api.UserApi;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.user.UserInfo;
import com.zalravex.app.model.user.UserInfoResult;

class UserInfoCallback extends OKHttpCallback {
    final SocietyApplication application;
    final UserApi userInfoRequest;

    UserInfoCallback(SocietyApplication application, UserApi userInfoRequest) {
        this.application = application;
        this.userInfoRequest = userInfoRequest;
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult response) {
        super.onSuccess(task, response);
        if (response == null) {
            return;
        }

        if (this.application.handleErrorResult(response)) {
            return;
        }

        // resultObj is cast without a type check, so the request must parse into UserInfoResult or
        // this line throws ClassCastException.
        UserInfoResult result = (UserInfoResult) response.resultObj;
        if (result == null) {
            return;
        }

        UserInfo userInfo = result.getData();
        if (userInfo == null) {
            return;
        }

        UserSession.getInstance().setUser(userInfo);
        // The request is released only after the user has been stored, never on the early returns above.
        if (this.userInfoRequest != null) {
            this.userInfoRequest.cancel();
        }
    }
}
