package com.zalravex.app.business.livevideo.lauch;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class LiveLaunchLoadMoreListener implements OnRefreshListener {
   final LiveGoodsSearchFragment activity;

   LiveLaunchLoadMoreListener(LiveGoodsSearchFragment activity$) {
      this.activity = activity$;
   }

   @Override
   public void onRefresh(PullToRefreshView view) {
      // Without an adapter there is no item count to page from, so nothing loads.
      if(this.activity.goodsAdapter != null) {
         // The next page comes from the current item count at 20 per page. For example, 40 items
         // give page 3.
         this.activity.pageIndex = this.activity.goodsAdapter.getPageCount(20);
         this.activity.loadGoods(true);
      }

   }
}
