/*
 * Handles a tap on a live category in the home page strip. It scrolls the tapped category to one
 * column width from the left, then posts a SwitchTabEvent on the default EventBus for subscribers
 * to act on.
 */
package com.zalravex.app.business.home;

import android.support.v7.widget.RecyclerView;

import com.zalravex.app.business.home.adapter.LiveCategoryListener;
import com.zalravex.app.model.eventbus.login.SwitchTabEvent;
import com.zalravex.app.model.livevideo.apply.LiveCategoryItem;

import org.greenrobot.eventbus.EventBus;

class LiveCategoryClickListener implements LiveCategoryListener {
    final HomeFragment home;

    LiveCategoryClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onLiveCategoryClick(LiveCategoryItem live, int position) {
        if (this.home.categoryRecycler != null && this.home.categoryAdapter != null) {
            RecyclerView.LayoutManager manager = this.home.categoryRecycler.getLayoutManager();
            this.home.categoryRecycler.scrollToPosition(position);
            // With 7 columns on a 1050px screen the column is 150px, so an item whose left edge is
            // at 450 scrolls by 300.
            this.home.categoryRecycler.scrollBy(manager.findViewByPosition(position).getLeft() - this.home.categoryAdapter.getColumnWidth(), 0);
            if (live != null) {
                SwitchTabEvent event = new SwitchTabEvent();
                event.position = 2;
                // livePosition is the adapter position shifted by three, so category 0 is sent as
                // 3; liveTotal is copied from the fragment at click time.
                event.livePosition = position + 3;
                event.liveTotal = this.home.liveTotal;
                EventBus.getDefault().post(event);
            }
        }
    }
}
