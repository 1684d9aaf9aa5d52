/*
 * Handles a tap on a reservation row's follow button. It first reports the toggle to the adapter's
 * listener. Then, unless the live belongs to the signed-in user, it flips the button's label and
 * icon and the item's follow flag, and writes the item back into the adapter's list at the bound
 * position. The button is disabled for 500 ms and re-enabled by a ButtonReenableTask.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.view.View;

import com.zalravex.app.R;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;

class FollowClickListener implements View.OnClickListener {
    final LiveAppointAdapter adapter;
    final ViewHolder holder;
    final AppointLiveItem item;
    final int position;

    FollowClickListener(LiveAppointAdapter adapter, ViewHolder holder, AppointLiveItem item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // With the button disabled first and re-enabled 500 ms later, a second tap inside that
        // window does nothing, so one quick double press reaches the listener once.
        holder.attentionView.setEnabled(false);
        holder.attentionView.postDelayed(new ButtonReenableTask(this), 500);

        if (item.isFollowed()) {
            // The flag passed is the state before the tap: true here means the user was following
            // when they tapped.
            adapter.listener.onAppointFollow(item, true);
            if (!UserSession.getInstance().getUserId().equals(item.getUserId())) {
                holder.attentionView.setText(adapter.context.getString(R.string.live_home_tip2));
                holder.attentionView.setCompoundDrawablesWithIntrinsicBounds(adapter.context.getResources().getDrawable(R.drawable.icon_add_white), null, null, null);
                item.setIsFollow("0");
                if (null != adapter.items) {
                    adapter.items.set(position, item);
                }
            }
        } else {
            adapter.listener.onAppointFollow(item, false);
            if (!UserSession.getInstance().getUserId().equals(item.getUserId())) {
                holder.attentionView.setText(adapter.context.getString(R.string.live_home_tip1));
                holder.attentionView.setCompoundDrawablesWithIntrinsicBounds(adapter.context.getResources().getDrawable(R.drawable.icon_ok_white), null, null, null);
                item.setIsFollow("1");
                if (null != adapter.items) {
                    adapter.items.set(position, item);
                }
            }
        }
    }
}
