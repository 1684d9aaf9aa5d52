/*
 * Drives the second half of a goods card's display cycle. RecommendGoodsManager.showGoods starts a
 * grow animation with this listener attached. At its start the card is set to scale 0 and made
 * visible. At its end a shrink from scale 1 to 0 is chained after a 3000 ms pause, and the same
 * manager and item are handed to GoodsHideAnimListener.
 */
package com.zalravex.app.business.livevideo.common.popup;

import android.view.View;

import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.livevideo.RecommendGoodsItem;

class GoodsShowAnimListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    /**
     * Package-visible so GoodsHideAnimListener can reach the manager and the item when shrinking
     * ends.
     */
    final RecommendGoodsManager manager;
    final RecommendGoodsItem goods;

    GoodsShowAnimListener(RecommendGoodsManager manager, RecommendGoodsItem goods) {
        this.manager = manager;
        this.goods = goods;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        if (manager.goodsView != null) {
            // Scale is forced to 0 before the view becomes visible, so the card first appears
            // collapsed and grows from there.
            com.nineoldandroids.view.ViewHelper.setScaleX(manager.goodsView, 0f);
            com.nineoldandroids.view.ViewHelper.setScaleY(manager.goodsView, 0f);
            manager.goodsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        // If the manager was released while the grow animation ran, no shrink is chained.
        if (manager.released) return;
        if (manager.goodsView != null) {
            int size = SocietyApplication.getAppContext()
                    .getResources().getDimensionPixelSize(R.dimen.live_video_goods_height);
            // Pivot at the card's bottom edge, the same as in showGoods, so the card shrinks back
            // toward its base.
            com.nineoldandroids.view.ViewHelper.setPivotY(manager.goodsView, size);
            com.nineoldandroids.animation.AnimatorSet combineAnim = new com.nineoldandroids.animation.AnimatorSet();
            combineAnim.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofFloat(manager.goodsView, "scaleX", new float[]{1f, 0f}),
                    com.nineoldandroids.animation.ObjectAnimator.ofFloat(manager.goodsView, "scaleY", new float[]{1f, 0f}));
            combineAnim.setDuration(1000);
            combineAnim.setStartDelay(3000);
            combineAnim.addListener(new GoodsHideAnimListener(this));
            combineAnim.start();
        }
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

    }
}
