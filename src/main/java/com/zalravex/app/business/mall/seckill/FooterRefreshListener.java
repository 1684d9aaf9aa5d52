/*
 * Handles the footer pull on the seckill list by asking the hosting activity to load the next
 * page. The fragment's page is set first, then `GoodsSeckillActivity.loadNextPage` recomputes and
 * sends the page itself.
 */
package com.zalravex.app.business.mall.seckill;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class FooterRefreshListener implements OnRefreshListener {
    final SeckillListFragment fragment;

    FooterRefreshListener(SeckillListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // `getNextPage` returns 1 when the fragment has no adapter yet. Nothing is requested if
        // the fragment sits in another activity type.
        fragment.page = fragment.getNextPage();
        if (fragment.activity instanceof GoodsSeckillActivity) {
            ((GoodsSeckillActivity) fragment.activity).loadNextPage();
        }
    }
}
