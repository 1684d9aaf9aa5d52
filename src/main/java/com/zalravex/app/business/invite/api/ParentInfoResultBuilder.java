/*
 * Turns the raw response body of the get-parent-info request into a SuperiorInfoResult through
 * JsonUtils. InviteApi.getParentInfo passes a new instance with each post so the HTTP layer can
 * build the callback's result object.
 */
package com.zalravex.app.business.invite.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.invite.SuperiorInfoResult;

/**
 * 获取上级用户接口返回结果处理
 */
class ParentInfoResultBuilder implements OKHttpResultBuilder {

    final InviteApi api;

    ParentInfoResultBuilder(InviteApi api) {
        this.api = api;
    }

    public SuperiorInfoResult parseResult(String s) {
        SuperiorInfoResult result = JsonUtils.fromJson(s, SuperiorInfoResult.class);
        return result;
    }

    @Override
    public Object createResultObject(String s) {
        return parseResult(s);
    }
}
