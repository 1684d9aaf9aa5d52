/*
 * Opens FriendInfoActivity for a tapped friend row in FriendListFragment's list. It passes the
 * item's user id, mobile and registration flag, plus true.
 */
package com.zalravex.app.business.contact;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalravex.app.model.contact.ContactFriendItem;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

    final FriendListFragment friendFragment;

    FriendItemClickListener(FriendListFragment friendFragment) {
        this.friendFragment = friendFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (friendFragment.adapter != null) {
            // Click positions include the header view added in initViews, so the header count is
            // subtracted to get the adapter index. With one header, position 3 maps to item 2, and
            // a tap on the header (position 0) is ignored.
            int headerCount = friendFragment.friendListView.getHeaderViewsCount();
            if (position >= headerCount) {
                int i = position - headerCount;
                ContactFriendItem friendItem = friendFragment.adapter.getFriendItem(i);
                if (friendItem != null && !TextUtils.isEmpty(friendItem.getUserId())
                        && friendFragment.activity != null) {
                    friendFragment.activity.startActivity(FriendInfoActivity.buildIntentWithLine(
                            friendFragment.activity, friendItem.getUserId(), friendItem.getMobile(),
                            friendItem.getHxIsRegister(), true));
                }
            }
        }
    }
}
