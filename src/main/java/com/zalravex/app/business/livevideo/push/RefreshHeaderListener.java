/*
 * Pull-down refresh listener for the goods list; it calls loadGoods(false), so the empty layout's
 * loading view is not shown over the list.
 */
package com.zalravex.app.business.livevideo.push;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class RefreshHeaderListener implements OnRefreshListener {
    final PushVideoGoodsFragment fragment;

    RefreshHeaderListener(PushVideoGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        this.fragment.loadGoods(false);
    }
}
