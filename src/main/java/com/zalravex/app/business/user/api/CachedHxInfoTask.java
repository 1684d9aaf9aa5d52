/*
 * Answers a request from locally held values: the session user id and the given team id, with
 * empty strings for the password and both group ids.
 */
package com.zalravex.app.business.user.api;

import com.zalravex.app.business.login.UserSession;

class CachedHxInfoTask implements Runnable {
    final UserManager manager;
    final ResultListener callback;
    final String teamId;

    CachedHxInfoTask(UserManager manager, ResultListener callback, String teamId) {
        this.manager = manager;
        this.callback = callback;
        this.teamId = teamId;
    }

    @Override
    public void run() {
        if(callback != null) {
            callback.onResult(UserSession.getInstance().getUserId(), "", "", "", teamId);
        }
    }
}
