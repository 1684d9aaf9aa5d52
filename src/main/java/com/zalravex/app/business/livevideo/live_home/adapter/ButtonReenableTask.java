/*
 * Delayed task that turns the follow button of its FollowClickListener's row back on, and does
 * nothing if that view is null.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

class ButtonReenableTask implements Runnable {
    final FollowClickListener owner;

    ButtonReenableTask(FollowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (null != owner.holder.attentionView) {
            owner.holder.attentionView.setEnabled(true);
        }
    }
}
