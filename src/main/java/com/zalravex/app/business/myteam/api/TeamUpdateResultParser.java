/*
 * Turns the update team info response body into a CommonDataResult with JsonUtils. updateTeamInfo
 * passes an instance to the HTTP layer, whose createResultObject call reaches the typed
 * parseResult.
 */
package com.zalravex.app.business.myteam.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

/**
 * 功能：更新团队信息接口返回结果解析
 * @see OKHttpResultBuilder
 */
class TeamUpdateResultParser implements OKHttpResultBuilder {
    final TeamRequest request;

    TeamUpdateResultParser(TeamRequest request) {
        this.request = request;
    }

    public CommonDataResult parseResult(String rsp) {
        return JsonUtils.fromJson(rsp, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String rsp) {
        return parseResult(rsp);
    }
}
