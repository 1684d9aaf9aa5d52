/*
 * Refresh callback that loads the next page of goods, taking the page number from how many pages
 * of 20 the adapter already holds.
 */
package com.zalravex.app.business.livevideo.lauch;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class LiveLaunchLoadMoreListener implements OnRefreshListener {
   final LiveGoodsSearchFragment fragment;

   LiveLaunchLoadMoreListener(LiveGoodsSearchFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onRefresh(PullToRefreshView view) {
      // Skipped when there is no goods adapter.
      if(this.fragment.goodsAdapter != null) {
         // For 40 held items getPageCount(20) gives page 3.
         this.fragment.pageIndex = this.fragment.goodsAdapter.getPageCount(20);
         this.fragment.loadGoods(true);
      }

   }
}
