/*
 * Result callback that opens the team screen, passing the result's tag to MyTeamActivity; the
 * other result fields are unused, and nothing opens once the fragment's activity is null.
 */
package com.zalravex.app.business.home;

import com.zalravex.app.business.myteam.MyTeamActivity;
import com.zalravex.app.business.user.api.ResultListener;

class MyTeamCallback implements ResultListener {
    final HomeFragment home;

    MyTeamCallback(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onResult(String result, String resultLabel, String msg, String resultData, String tag) {
        if (this.home.activity != null) {
            this.home.startActivity(MyTeamActivity.newIntent(this.home.activity, tag));
        }
    }
}
