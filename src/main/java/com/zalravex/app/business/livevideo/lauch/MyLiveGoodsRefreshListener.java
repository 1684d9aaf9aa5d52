package com.zalravex.app.business.livevideo.lauch;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * Implements the load more callback; it reruns the same loadGoods call as refresh and retry.
 */
class MyLiveGoodsRefreshListener implements OnLoadMoreListener {
   final MyLiveGoodsActivity activity;

   MyLiveGoodsRefreshListener(MyLiveGoodsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onLoadMore(PullToRefreshView view) {
      this.activity.loadGoods();
   }
}
