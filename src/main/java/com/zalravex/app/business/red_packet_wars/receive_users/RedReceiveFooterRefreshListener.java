/*
 * Pull-up listener that asks RedReceiveUsersActivity for the next page, but only once a first page
 * has created the activity's adapter.
 */
package com.zalravex.app.business.red_packet_wars.receive_users;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class RedReceiveFooterRefreshListener implements OnLoadMoreListener {
    final RedReceiveUsersActivity activity;

    RedReceiveFooterRefreshListener(RedReceiveUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        if (activity.adapter!= null){
            activity.requestUsers();
        }
    }

}
