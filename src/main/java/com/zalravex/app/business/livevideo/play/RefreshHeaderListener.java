/*
 * Pull-to-refresh callback: a pull calls loadGoods(false), which refreshes the goods and the cart
 * count without switching the layout to its loading state.
 */
package com.zalravex.app.business.livevideo.play;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class RefreshHeaderListener implements OnLoadMoreListener {
    final VideoPlayerGoodsFragment fragment;

    RefreshHeaderListener(VideoPlayerGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        // 刷新数据从网络获取.
        fragment.loadGoods(false);
    }
}
