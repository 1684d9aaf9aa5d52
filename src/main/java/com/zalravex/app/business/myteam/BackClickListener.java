/*
 * Click handler that closes the MyTeamActivity it was built with by calling finish on it.
 */
package com.zalravex.app.business.myteam;

import android.view.View;

class BackClickListener implements View.OnClickListener {


    final MyTeamActivity activity;

    BackClickListener(MyTeamActivity mytimeActivity) {
        this.activity = mytimeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
