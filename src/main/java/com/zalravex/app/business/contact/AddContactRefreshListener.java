package com.zalravex.app.business.contact;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * Pull-down reads the phone contacts again and re-checks them with the server.
 */
class AddContactRefreshListener implements OnRefreshListener {

    final AddContactActivity activity;

    AddContactRefreshListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        activity.loadContacts();
    }
}
