/*
 * Turns the response of ContactApi.fetchFriendsDynamic into a UserDynamicResult, the model the
 * single-user feed also uses. The body is logged at error level and parsed without changes.
 */
package com.zalravex.app.business.contact.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.contact.UserDynamicResult;

class FriendDynamicResultBuilder implements OKHttpResultBuilder {
    final ContactApi owner;

    FriendDynamicResultBuilder(ContactApi owner) {
        this.owner = owner;
    }

    public UserDynamicResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, UserDynamicResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
