/*
 * Maps a tapped result row to a ContactFriendItem and opens FriendInfoActivity with the item's
 * user id and mobile number.
 */
package com.zalravex.app.business.contact;

import android.view.View;
import android.widget.AdapterView;

import com.zalravex.app.model.contact.ContactFriendItem;

class FriendSearchItemClickListener implements AdapterView.OnItemClickListener {
    final FriendSearchActivity activity;

    FriendSearchItemClickListener(FriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (activity.friendAdapter != null) {
            int headerCount = activity.resultListView.getHeaderViewsCount();
            if (position >= (headerCount - 1)) {
                // List positions count header views first, so the adapter index is position minus
                // headerCount. For example, with one header, position 3 reads item 2. A null item
                // opens nothing.
                ContactFriendItem item = activity.friendAdapter.getFriendItem(position - headerCount);
                if (item != null) {
                    activity.startActivity(FriendInfoActivity.buildIntent(activity, item.getUserId(), item.getMobile()));
                }
            }
        }
    }
}
