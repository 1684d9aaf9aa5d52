/*
 * Delivers fetched chat account details to the caller's listener on the main thread: user id,
 * password, group id, parent group id and team id, in that order.
 */
package com.zalravex.app.business.user.api;

import com.zalravex.app.model.user.UserHxInfo;

class HxInfoReadyTask implements Runnable {
    final HxInfoCallback callback;
    final UserHxInfo ui;

    HxInfoReadyTask(HxInfoCallback callback, UserHxInfo ui) {
        this.callback = callback;
        this.ui = ui;
    }

    @Override
    public void run() {
        if (callback.callback != null) {
            callback.callback.onResult(ui.getUserId(), ui.getUserHxPassword(),
                    ui.getUserHxGroupId(), ui.getParentGroupId(), ui.getTeamId());
        }
    }
}
