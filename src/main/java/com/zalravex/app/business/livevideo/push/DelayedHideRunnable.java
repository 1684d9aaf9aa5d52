/*
 * Stops the shopping icon animation; DelayedShowRunnable posts this 680 ms after starting it,
 * reaching the icon through the chain of owner references.
 */
package com.zalravex.app.business.livevideo.push;

import com.melrifen.base.util.CommonUtils;

class DelayedHideRunnable implements Runnable {
    final DelayedShowRunnable owner;

    DelayedHideRunnable(DelayedShowRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void run() {
        CommonUtils.setAnimationRunning(this.owner.owner.owner.shoppingIcon, false);
    }
}
