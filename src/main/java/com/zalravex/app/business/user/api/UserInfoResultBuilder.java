/*
 * Turns a raw response body into a UserInfoResult by JSON parsing; createResultObject is the
 * interface entry and parseUserInfo does the parsing.
 */
package com.zalravex.app.business.user.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.user.UserInfoResult;

class UserInfoResultBuilder implements OKHttpResultBuilder {
    final UserApi owner;

    UserInfoResultBuilder(UserApi owner) {
        this.owner = owner;
    }

    @Override
    public Object createResultObject(String s) {
        return parseUserInfo(s);
    }

    public UserInfoResult parseUserInfo(String result) {
        return JsonUtils.fromJson(result, UserInfoResult.class);
    }
}
