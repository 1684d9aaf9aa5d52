/*
 * Pull-to-refresh callback that reloads the message list through loadData(false, true): no loading
 * step is requested, and the header record is rebuilt from the notice data.
 */
package com.zalravex.app.business.contact;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class HeaderRefreshListener2 implements OnLoadMoreListener {
    final ContactMessageFragment owner;

    HeaderRefreshListener2(ContactMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        owner.loadData(false, true);
    }
}
