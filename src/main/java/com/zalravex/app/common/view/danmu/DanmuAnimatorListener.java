/*
 * Refills one DanmuView slot when its slide animation ends. The finished view is removed, a new
 * one built from a random receiveInfos entry takes the same slot, and that slot's message is
 * posted again after delay ms.
 */
package com.zalravex.app.common.view.danmu;

import android.animation.Animator;

class DanmuAnimatorListener implements Animator.AnimatorListener {
    final DanmuHandler handler;
    final int index;

    DanmuAnimatorListener(DanmuHandler handler,int index) {
        this.handler = handler;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        handler.danmuView.removeView(handler.danmuView.views.get(index));
        // receiveInfos must be non-null and non-empty here, because nextInt(0) throws.
        int infoIndex = handler.danmuView.random.nextInt(handler.danmuView.receiveInfos.size());
        // Passing true as isChanged overwrites views at index instead of inserting, so the
        // positions of the other slots stay the same.
        handler.danmuView.addInfo(index, handler.danmuView.receiveInfos.get(infoIndex), true);
        handler.danmuView.handler.sendEmptyMessageDelayed(index, handler.danmuView.delay);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
