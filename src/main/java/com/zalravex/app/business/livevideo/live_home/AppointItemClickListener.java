/*
 * Opens the appointment list screen when any row of the rotating appointment list is clicked; the
 * row index is not used, so every row leads to the same screen.
 */
package com.zalravex.app.business.livevideo.live_home;

import android.content.Intent;

import com.zalravex.app.business.livevideo.common.view.OnItemClickListener;

class AppointItemClickListener implements OnItemClickListener {

    final LiveHomeFragment3 host;

    AppointItemClickListener(LiveHomeFragment3 fragment) {
        host = fragment;
    }

    @Override
    public void onItemClick(int idx) {
        //点击了预约列表，跳转到预约列表页面
        host.startActivity(new Intent(host.getActivity(), LiveAppointListsActivity.class));
    }
}
