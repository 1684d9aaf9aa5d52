package com.zalravex.app.business.contact;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * Pull-down reads the phone contacts again and re-checks them with the server.
 */
class AddContactActivity2RefreshListener implements OnRefreshListener {

    final AddContactActivity2 activity;

    AddContactActivity2RefreshListener(AddContactActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        activity.loadContacts();
    }
}
