/*
 * Posted by AttentionClickListener to run 500 ms after a follow tap; it re-enables that row's
 * follow button if the holder still has one.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

class AttentionEnableRunnable implements Runnable {
    final AttentionClickListener clickListener;

    AttentionEnableRunnable(AttentionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        if (clickListener.holder.attentionView != null) {
            clickListener.holder.attentionView.setEnabled(true);
        }
    }
}
