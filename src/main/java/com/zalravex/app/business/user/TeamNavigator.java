/*
 * Opens MyTeamActivity for the reported team id while the fragment is attached; the other result
 * values are ignored.
 */
package com.zalravex.app.business.user;

import com.zalravex.app.business.myteam.MyTeamActivity;
import com.zalravex.app.business.user.api.ResultListener;

class TeamNavigator implements ResultListener {
    final UserHomeFragment activity;

    TeamNavigator(UserHomeFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String userId, String password, String groupId,
                         String parentGroupId, String teamId) {
        // getActivity() is null once the fragment is detached, so the navigation is skipped then.
        if (activity.getActivity() != null) {
            activity.startActivity(MyTeamActivity.newIntent(activity.getActivity(), teamId));
        }
    }
}
