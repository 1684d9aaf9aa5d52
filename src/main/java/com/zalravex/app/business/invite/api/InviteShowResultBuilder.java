/*
 * Turns the raw response body of the share-statistics request into an InviteShowResult through
 * JsonUtils. InviteApi.requestInviteShare passes a new instance with each post so the HTTP layer
 * can build the callback's result object.
 */
package com.zalravex.app.business.invite.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.invite.InviteShowResult;

/**
 * 分享时的统计接口返回结果处理
 */
class InviteShowResultBuilder implements OKHttpResultBuilder {

    final InviteApi api;

    InviteShowResultBuilder(InviteApi api) {
        this.api = api;
    }

    public InviteShowResult parseResult(String s) {
        InviteShowResult result = JsonUtils.fromJson(s, InviteShowResult.class);
        return result;
    }

    @Override
    public Object createResultObject(String s) {
        return parseResult(s);
    }
}
