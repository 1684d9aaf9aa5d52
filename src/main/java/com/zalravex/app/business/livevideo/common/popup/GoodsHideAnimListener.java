/*
 * Listens to the shrink animation that GoodsShowAnimListener chains once a goods card has finished
 * growing. When that animation ends it calls RecommendGoodsManager.hideGoods with the same item,
 * which hides the card and clears the animating flag so a later timer tick can show another card.
 */
package com.zalravex.app.business.livevideo.common.popup;

class GoodsHideAnimListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    private final GoodsShowAnimListener parent;

    GoodsHideAnimListener(GoodsShowAnimListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        if (parent.manager.parentView != null) {
        }
        parent.manager.hideGoods(parent.goods);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

    }
}
