/*
 * Turns the team info response body into a MyTeamInfoResult with JsonUtils, logging the raw text
 * first. requestTeamInfo hands an instance to the HTTP layer, and its createResultObject call is
 * routed to the typed parseResult.
 */
package com.zalravex.app.business.myteam.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.myteam.MyTeamInfoResult;

/**
 * 功能：团队信息接口返回结果解析
 */
class TeamInfoResultParser implements OKHttpResultBuilder {
    final TeamRequest request;

    TeamInfoResultParser(TeamRequest request) {
        this.request = request;
    }

    public MyTeamInfoResult parseResult(String rsp) {
        LogUtils.logError("test", "result=" + rsp);
        return JsonUtils.fromJson(rsp, MyTeamInfoResult.class);
    }

    @Override
    public Object createResultObject(String rsp) {
        return parseResult(rsp);
    }
}
