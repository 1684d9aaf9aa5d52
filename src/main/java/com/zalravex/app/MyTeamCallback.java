/*
 * Handles the team list response that fetchTeamList requests and stores the teams in UserSession.
 * Each guard returns quietly: on a null response, on a session or blacklist error that
 * handleErrorResult has already acted on, on a null result, or on a null or empty list. An empty
 * list therefore leaves any previously stored teams unchanged.
 */
package com.zalravex.app;

import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.myteam.MyTeamListResult;
import com.zalravex.app.model.myteam.TeamItem;

import java.util.ArrayList;

class MyTeamCallback extends OKHttpCallback {
    final SocietyApplication application;

    MyTeamCallback(SocietyApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult response) {
        super.onSuccess(task, response);
        if (response == null) {
            return;
        }

        if (this.application.handleErrorResult(response)) {
            return;
        }

        MyTeamListResult result = (MyTeamListResult) response.resultObj;
        if (result == null) {
            return;
        }

        ArrayList<TeamItem> teams = result.getData();
        if (teams == null || teams.size() < 1) {
            return;
        }
        UserSession.getInstance().setTeamItems(teams);
    }
}
