/*
 * Converts the member list response body into a MyTeamMemberResult with JsonUtils, logging the raw
 * text first. requestMemberList passes one to the HTTP layer, and its createResultObject call is
 * routed to the typed parseResult.
 */
package com.zalravex.app.business.myteam.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.myteam.MyTeamMemberResult;

/**
 * 功能：团队成员list接口返回结果
 * @see OKHttpResultBuilder
 */
class TeamMemberListResultParser implements OKHttpResultBuilder {
    final TeamRequest request;

    TeamMemberListResultParser(TeamRequest request) {
        this.request = request;
    }

    public MyTeamMemberResult parseResult(String rsp) {
        LogUtils.logError("test", "result=" + rsp);
        return JsonUtils.fromJson(rsp, MyTeamMemberResult.class);
    }

    @Override
    public Object createResultObject(String rsp) {
        return parseResult(rsp);
    }
}
