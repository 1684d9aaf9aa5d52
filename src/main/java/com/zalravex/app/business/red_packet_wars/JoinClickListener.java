/*
 * Click handler on the activity's acting view that starts a red packet grab request through
 * grabRedPacket.
 */
package com.zalravex.app.business.red_packet_wars;

import android.view.View;

class JoinClickListener implements View.OnClickListener {
    /**
     * RedWarInfoActivity
     */
    final RedWarInfoActivity activity;

    JoinClickListener(RedWarInfoActivity redWarInfoActivity) {
        activity = redWarInfoActivity;
    }

    public void onClick(View v) {
        activity.grabRedPacket();
    }
}
