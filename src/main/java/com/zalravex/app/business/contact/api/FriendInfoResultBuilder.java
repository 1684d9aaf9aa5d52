/*
 * Turns the response of ContactApi.fetchPersonalDetails into a FriendInfoDataResult. The body is
 * logged at error level and handed to JsonUtils unchanged; createResultObject only forwards to
 * parseResult.
 */
package com.zalravex.app.business.contact.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.contact.FriendInfoDataResult;

class FriendInfoResultBuilder implements OKHttpResultBuilder {
    final ContactApi owner;

    FriendInfoResultBuilder(ContactApi owner) {
        this.owner = owner;
    }

    public FriendInfoDataResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, FriendInfoDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
