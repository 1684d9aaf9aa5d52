/*
 * Turns the response of ContactApi.checkApplyFriend into a CommonDataResult, the same model
 * addFriend uses. The body is logged and parsed without changes; createResultObject only forwards
 * to parseResult.
 */
package com.zalravex.app.business.contact.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class CheckApplyResultBuilder implements OKHttpResultBuilder {
    final ContactApi owner;

    CheckApplyResultBuilder(ContactApi owner) {
        this.owner = owner;
    }

    public CommonDataResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
