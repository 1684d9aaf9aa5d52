/*
 * Converts the team list response body into a MyTeamListResult with JsonUtils. requestTeamList
 * hands an instance to the HTTP layer, whose createResultObject call goes to the typed
 * parseResult.
 */
package com.zalravex.app.business.myteam.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.myteam.MyTeamListResult;

/**
 * 功能：我的团队list请求返回结果解析
 * @see OKHttpResultBuilder
 */
class TeamListResultParser implements OKHttpResultBuilder {
    final TeamRequest request;

    TeamListResultParser(TeamRequest request) {
        this.request = request;
    }

    public MyTeamListResult parseResult(String rsp) {
        return JsonUtils.fromJson(rsp, MyTeamListResult.class);
    }

    @Override
    public Object createResultObject(String rsp) {
        return parseResult(rsp);
    }
}
