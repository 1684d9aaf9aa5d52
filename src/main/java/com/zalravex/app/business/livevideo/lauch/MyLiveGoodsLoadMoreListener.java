package com.zalravex.app.business.livevideo.lauch;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * Implements the refresh callback; it reruns the same loadGoods call as load more and retry.
 */
class MyLiveGoodsLoadMoreListener implements OnRefreshListener {
   final MyLiveGoodsActivity activity;

   MyLiveGoodsLoadMoreListener(MyLiveGoodsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onRefresh(PullToRefreshView view) {
      this.activity.loadGoods();
   }
}
