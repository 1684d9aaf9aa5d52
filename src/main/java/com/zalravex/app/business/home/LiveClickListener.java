/*
 * Handles a tap on a recommended live in the home strip. It scrolls the tapped item to one column
 * width from the left, then compares the live's owner with the signed-in user. The user's own live
 * adds a LiveEntranceFragment to the child fragment manager; any other live goes to the fragment's
 * openLive.
 */
package com.zalravex.app.business.home;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;

import com.zalravex.app.business.home.adapter.LiveItemListener;
import com.zalravex.app.business.livevideo.apply.activity.LiveEntranceFragment;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

class LiveClickListener implements LiveItemListener {
    final HomeFragment home;

    LiveClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onLiveClick(LivesItem live, int position) {
        if (this.home.liveRecycler != null && this.home.liveAdapter != null) {
            RecyclerView.LayoutManager manager = this.home.liveRecycler.getLayoutManager();
            this.home.liveRecycler.scrollToPosition(position);
            this.home.liveRecycler.scrollBy(manager.findViewByPosition(position).getLeft() - this.home.liveAdapter.getColumnWidth(), 0);
            if (live != null) {
                // The current user's own live opens the entrance dialog instead of the live room
                if (live.getUserId().equals(UserSession.getInstance().getUserId())) {
                    FragmentTransaction trans = this.home.getChildFragmentManager().beginTransaction();
                    trans.add(new LiveEntranceFragment(), "live_entrance_tag3");
                    // commitAllowingStateLoss lets the addition go through even after the fragment
                    // has saved its state, with the addition possibly lost if that state is later
                    // restored.
                    trans.commitAllowingStateLoss();
                    return;
                }
                this.home.openLive(live);
            }
        }
    }
}
