/*
 * Turns the response of ContactApi.fetchFriends into a FriendListResult. The body is logged at
 * error level and parsed as is, with no rewrite of empty arrays.
 */
package com.zalravex.app.business.contact.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.contact.FriendListResult;

class FriendListResultBuilder implements OKHttpResultBuilder {
    final ContactApi owner;

    FriendListResultBuilder(ContactApi owner) {
        this.owner = owner;
    }

    public FriendListResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, FriendListResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
