/*
 * Pull-down listener that resets the activity's page to 1 before requesting, so showUsers takes
 * its first-page path and builds a new adapter.
 */
package com.zalravex.app.business.red_packet_wars.receive_users;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class RedReceiveHeaderRefreshListener implements OnRefreshListener {
    final RedReceiveUsersActivity activity;

    RedReceiveHeaderRefreshListener(RedReceiveUsersActivity activity) {
        this.activity =  activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        activity.page = 1;
        activity.requestUsers();
    }
}
