package com.zalravex.app.business.livevideo.lauch;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class LiveLaunchRefreshListener implements OnLoadMoreListener {
   final LiveGoodsSearchFragment activity;

   LiveLaunchRefreshListener(LiveGoodsSearchFragment activity$) {
      this.activity = activity$;
   }

   /**
    * Resets paging to page 1 and clears the search type before loading, passing true to loadGoods.
    */
   @Override
   public void onLoadMore(PullToRefreshView view) {
      this.activity.pageIndex = 1;
      this.activity.selectedCategoryId = "";
      this.activity.loadGoods(true);
   }
}
