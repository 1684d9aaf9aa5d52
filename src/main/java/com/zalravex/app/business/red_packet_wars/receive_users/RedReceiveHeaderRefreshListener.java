package com.zalravex.app.business.red_packet_wars.receive_users;

import com.melrifen.pullrefresh.widget.OnHeaderRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class RedReceiveHeaderRefreshListener implements OnHeaderRefreshListener {
    final RedReceiveUsersActivity activity;

    RedReceiveHeaderRefreshListener(RedReceiveUsersActivity activity) {
        this.activity =  activity;
    }

    @Override
    public void onLoadMore( PullToRefreshView view) {
        activity.page = 1;
        activity.setupStatusBar();
    }
}
