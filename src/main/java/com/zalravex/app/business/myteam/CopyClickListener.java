/*
 * Click handler whose only action is dismissing the MyTeamActivity's helpDialog through
 * CommonUtils.dismissSafely.
 */
package com.zalravex.app.business.myteam;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class CopyClickListener implements View.OnClickListener {


    final MyTeamActivity activity;

    CopyClickListener(MyTeamActivity mytimeActivity) {
        this.activity = mytimeActivity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.helpDialog);
    }
}
