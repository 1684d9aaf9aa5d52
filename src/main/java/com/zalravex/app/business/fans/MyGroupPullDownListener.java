/*
 * Pull-to-refresh resets MyGroupActivity to page 1 and reloads its groups, passing false to
 * loadGroups.
 */
package com.zalravex.app.business.fans;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class MyGroupPullDownListener implements OnRefreshListener {

    private final MyGroupActivity activity;

    MyGroupPullDownListener(MyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        activity.page = 1;
        MyGroupActivity.loadGroups(activity, false);
    }
}
