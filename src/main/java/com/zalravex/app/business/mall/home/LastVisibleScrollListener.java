/*
 * Tracks scrolling of the recommendation list and keeps a computed last-visible index. Each time
 * scrolling stops, that index is compared with the recommendation adapter's item count.
 */
package com.zalravex.app.business.mall.home;

import android.widget.AbsListView;

/**
 * {@link android.widget.AbsListView.OnScrollListener}
 * 推荐列表的滚动监听器，记录当前可见的最后一个位置
 */
class LastVisibleScrollListener implements AbsListView.OnScrollListener {
    /**
     * 当前可见的最后一条数据
     */
    int lastVisibleIndex = 0;

    final MallHomeFragment home;

    LastVisibleScrollListener(MallHomeFragment home) {
        this.home = home;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Subtracts 2 from first plus visible count. For example, first 10 with 5 visible gives
        // 13. The value is overwritten on every scroll callback.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (home.recommandAdapter.getCount() == lastVisibleIndex) {
            }
        }
    }
}
