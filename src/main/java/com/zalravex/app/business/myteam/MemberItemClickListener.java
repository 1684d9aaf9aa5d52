/*
 * Opens FriendInfoActivity for the tapped member row, passing that member's user id and mobile.
 */
package com.zalravex.app.business.myteam;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalravex.app.business.contact.FriendInfoActivity;
import com.zalravex.app.model.myteam.TeamMember;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final MyTeamMemberActivity activity;

    MemberItemClickListener(MyTeamMemberActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to getCount() - 1 are ignored, so getMember is only asked for a row
        // the adapter holds.
        if (activity.memberAdapter != null && position < activity.memberAdapter.getCount() && position >= 0) {
            // item跳到成员界面
            TeamMember member = activity.memberAdapter.getMember(position);
            // A null member opens nothing.
            if (member != null) {
                Intent intent = FriendInfoActivity.buildIntent(activity, member.getUserId(), member.getMobile());
                activity.startActivity(intent);
            }
        }
    }
}
