/*
 * Although it implements OnLoadMoreListener, this is registered as the fragment's header listener:
 * it resets page to 1 and reloads without the loading screen.
 */
package com.zalravex.app.business.fun;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class FunFragmentHeaderRefreshListener implements OnLoadMoreListener {
    final FunFragment fragment;

    FunFragmentHeaderRefreshListener(FunFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public void onLoadMore(PullToRefreshView pullToRefreshView) {
        this.fragment.page = 1;
        this.fragment.requestData(false);
    }
}
