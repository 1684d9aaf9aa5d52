/*
 * Load more callback that restarts goods loading from page 1 with the selected category id cleared
 * to an empty string.
 */
package com.zalravex.app.business.livevideo.lauch;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class LiveLaunchRefreshListener implements OnLoadMoreListener {
   final LiveGoodsSearchFragment fragment;

   LiveLaunchRefreshListener(LiveGoodsSearchFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onLoadMore(PullToRefreshView view) {
      this.fragment.pageIndex = 1;
      this.fragment.selectedCategoryId = "";
      // Unlike the refresh callback, this one needs no adapter to be present.
      this.fragment.loadGoods(true);
   }
}
