/*
 * Parses the chat account response body into UserHxInfoResult for the HTTP layer.
 */
package com.zalravex.app.business.user.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.user.UserHxInfoResult;

class HxInfoResultBuilder implements OKHttpResultBuilder {
    final UserApi owner;

    HxInfoResultBuilder(UserApi owner) {
        this.owner = owner;
    }

    @Override
    public Object createResultObject(String s) {
        return parseHxInfo(s);
    }

    /**
     * content must not be null, since contains is called on it first.
     */
    public UserHxInfoResult parseHxInfo(String content) {
        // 空数组的 data 换成空对象，以便按对象解析
        if (content.contains("\"data\":[]")) {
            // Every exact occurrence is replaced, so {"data":[]} becomes {"data":{}}; a body with
            // a space after the colon does not match.
            content = content.replace("\"data\":[]", "\"data\":{}");
        }
        return JsonUtils.fromJson(content, UserHxInfoResult.class);
    }
}
