/*
 * On a pull-down, resets the activity to page 1 with an empty categoryId and reloads goods, so the
 * list starts again from the first page.
 */
package com.zalravex.app.business.livevideo.lauch;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * 下拉刷新事件监听（页码重置为第一页后重新加载）
 */
final class HeaderRefreshListener implements OnLoadMoreListener {
    final LiveMallSearchActivity activity;

    HeaderRefreshListener(LiveMallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        activity.pageIndex = 1;
        activity.categoryId = "";
        activity.loadGoods(false);
    }
}
