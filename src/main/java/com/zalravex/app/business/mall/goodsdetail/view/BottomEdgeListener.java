/*
 * Relays state changes of the lower scroll view to the container, setting its bottomAtTop flag
 * only when the reported state is 0 and clearing it for any other state.
 */
package com.zalravex.app.business.mall.goodsdetail.view;

class BottomEdgeListener implements ScrollEdgeListener {
    final PullUpInitTask owner;

    BottomEdgeListener(PullUpInitTask task) {
        this.owner = task;
    }

    public void onReachEnd() {
    }

    public void onStateChanged(int state) {
        if (state == 0) {
            this.owner.owner.bottomAtTop = true;
        } else {
            this.owner.owner.bottomAtTop = false;
        }
    }

    public void onScrollIdle() {
    }

    public void onLeaveEnd() {
    }
}
