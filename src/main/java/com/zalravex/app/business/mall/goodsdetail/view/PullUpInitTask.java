/*
 * Finishes the container's setup after the constructor returns. It takes the first two children as
 * the top and bottom scroll views and attaches edge listeners that update the container's flags.
 * It also records the top view's bottom edge and the touch slop.
 */
package com.zalravex.app.business.mall.goodsdetail.view;

import android.view.ViewConfiguration;

class PullUpInitTask implements Runnable {
    final PullUpToLoadMore owner;

    PullUpInitTask(PullUpToLoadMore pullUpToLoadMore) {
        this.owner = pullUpToLoadMore;
    }

    public void run() {
        this.owner.topView = (MyScrollView) this.owner.getChildAt(0);
        this.owner.bottomView = (MyScrollView) this.owner.getChildAt(1);
        this.owner.topView.setScrollListener(new TopEdgeListener(this));
        this.owner.bottomView.setScrollListener(new BottomEdgeListener(this));
        this.owner.topViewBottom = this.owner.topView.getBottom();
        this.owner.touchSlop = ViewConfiguration.get(this.owner.getContext()).getScaledTouchSlop();
    }
}
