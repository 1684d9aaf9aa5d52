/*
 * Reads username, password, group ids and token from the HxLoginListener only when run executes,
 * so the listener gets the holder's values at that moment, not at construction.
 */
package com.zalravex.app.business.user.api;

/**
 * 将结果转发给ResultListener
 */
class ResultNotifyTask implements Runnable {
    final HxLoginListener holder;

    ResultNotifyTask(HxLoginListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.callback.callback != null) {
            holder.callback.callback.onResult(holder.username, holder.password, holder.groupId, holder.parentGroupId, holder.token);
        }
    }
}
