package com.zalravex.app.business.red_packet_wars.receive_users;

import com.melrifen.pullrefresh.widget.OnFooterRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class RedReceiveFooterRefreshListener implements OnFooterRefreshListener {
    final RedReceiveUsersActivity activity;

    RedReceiveFooterRefreshListener(RedReceiveUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh( PullToRefreshView view) {
        if (activity.adapter!= null){
            activity.setupStatusBar();
        }
    }

}
