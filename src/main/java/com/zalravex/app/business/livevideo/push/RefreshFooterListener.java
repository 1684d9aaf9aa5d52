package com.zalravex.app.business.livevideo.push;

import com.melrifen.pullrefresh.widget.OnFooterRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class RefreshFooterListener implements OnFooterRefreshListener {
    final PushVideoGoodsFragment fragment;

    RefreshFooterListener(PushVideoGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Reloads the whole list rather than a next page; pull-up loading is switched off after
        // each load.
        this.fragment.loadGoods(false);
    }
}
