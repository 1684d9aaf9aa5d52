/*
 * Mirrors the top scroll view's end position into the container's topAtEnd flag, which decides
 * whether an upward drag may be intercepted.
 */
package com.zalravex.app.business.mall.goodsdetail.view;

class TopEdgeListener implements ScrollEdgeListener {
    final PullUpInitTask owner;

    TopEdgeListener(PullUpInitTask task) {
        this.owner = task;
    }

    public void onReachEnd() {
        this.owner.owner.topAtEnd = true;
    }

    public void onStateChanged(int state) {
    }

    public void onScrollIdle() {
    }

    public void onLeaveEnd() {
        this.owner.owner.topAtEnd = false;
    }
}
