/*
 * Main-thread step between the timer and the animation. showNextGoods posts it through the
 * handler, and it calls showGoods with the chosen item unless the manager has been released
 * meanwhile.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.zalravex.app.model.livevideo.RecommendGoodsItem;

class ShowGoodsTask implements Runnable {

    private final RecommendGoodsManager manager;
    private final RecommendGoodsItem goods;

    ShowGoodsTask(RecommendGoodsManager manager, RecommendGoodsItem item) {
        this.manager = manager;
        this.goods = item;
    }

    @Override
    public void run() {
        if (!manager.released) {
            //这里去执行显示推荐商品的动画
            manager.showGoods(goods);
        }
    }
}
