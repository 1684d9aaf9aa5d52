package com.zalravex.app.business.livevideo.common.popup;

import android.view.View;

import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.livevideo.RecommendGoodsItem;

/**
 * Listener for the show animation. When it ends it starts the hide animation, whose own end calls
 * hideGoods and closes the cycle.
 */
class GoodsShowAnimListener implements com.c.a.b_2 {

    final RecommendGoodsManager manager;
    final RecommendGoodsItem goods;

    GoodsShowAnimListener(RecommendGoodsManager manager, RecommendGoodsItem goods) {
        this.manager = manager;
        this.goods = goods;
    }

    @Override
    public void onAnimationStart(com.c.a.a_2 animation) {
        // The view is reset before it becomes VISIBLE, so it appears from the start of the 0 to 1
        // animation.
        if (manager.goodsView != null) {
            com.c.c.a_2.c(manager.goodsView, 0f);
            com.c.c.a_2.d(manager.goodsView, 0f);
            manager.goodsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(com.c.a.a_2 animation) {
        // After release no hide animation starts, so hideGoods is not reached from here.
        if (manager.released) return;
        if (manager.goodsView != null) {
            int size = SocietyApplication.getAppContext()
                    .getResources().getDimensionPixelSize(R.dimen.live_video_goods_height);
            com.c.c.a_2.b(manager.goodsView, size);
            com.c.a.d combineAnim = new com.c.a.d();
            // Reverses the show animation, going from 1 back to 0.
            combineAnim.a(com.c.a.s.a(manager.goodsView, "scaleX", new float[]{1f, 0f}),
                    com.c.a.s.a(manager.goodsView, "scaleY", new float[]{1f, 0f}));
            combineAnim.c(1000);
            combineAnim.b(3000);
            combineAnim.a(new GoodsHideAnimListener(this));
            combineAnim.a();
        }
    }

    @Override
    public void onAnimationCancel(com.c.a.a_2 animation) {

    }

    @Override
    public void onAnimationRepeat(com.c.a.a_2 animation) {

    }
}
