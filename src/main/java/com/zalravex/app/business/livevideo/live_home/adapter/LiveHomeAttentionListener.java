/*
 * Handles taps on the follow button of a LiveHomeAdapter row. Without a valid login, it opens the
 * password login screen. Otherwise it disables the button for 500 ms and reports the item's
 * current follow state to the adapter's listener. Unless the item is the logged-in user's own, it
 * also flips the button's text and icon, the item's follow flag and the adapter list entry.
 * LiveHomeEnableRunnable re-enables the button afterwards.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalravex.app.R;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

class LiveHomeAttentionListener implements View.OnClickListener {
    final LiveHomeAdapter adapter;
    final LiveHomeViewHolder holder;
    final LivesItem item;
    /**
     * This is the row whose text and icon change, while holder is the one disabled and re-enabled;
     * LiveHomeAdapter passes the same holder for both.
     */
    final LiveHomeViewHolder rowHolder;
    final int position;

    LiveHomeAttentionListener(LiveHomeAdapter adapter, LiveHomeViewHolder holder, LivesItem item, LiveHomeViewHolder rowHolder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.rowHolder = rowHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!UserSession.getInstance().hasValidLogin()) {
            Intent intent = new Intent(adapter.context, LoginByPswActivity.class);
            adapter.context.startActivity(intent);
        } else {
            // While disabled, the button gets no clicks, so a second tap within 500 ms does
            // nothing.
            holder.attentionView.setEnabled(false);
            holder.attentionView.postDelayed(new LiveHomeEnableRunnable(this), 500);
            // The listener gets the state before the toggle: true means the item was followed and
            // this tap unfollows it.
            if (item.isFollowed()) {
                adapter.listener.onFollowChange(item, true);
                // For the user's own item, the listener is still called, but the label, icon and
                // flag stay unchanged.
                if (!UserSession.getInstance().getUserId().equals(item.getUserId())) {
                    rowHolder.attentionView.setText(adapter.context.getString(R.string.live_home_tip2));
                    Drawable icon = adapter.context.getResources().getDrawable(R.drawable.icon_add_white);
                    rowHolder.attentionView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

                    item.setIsFollow("0");
                    // Stores the item at the position captured at bind time, so later getView and
                    // refreshAttentionButton calls read the toggled flag from the adapter list.
                    if (adapter.items != null) {
                        adapter.items.set(position, item);
                    }
                }
            } else {
                adapter.listener.onFollowChange(item, false);
                if (!UserSession.getInstance().getUserId().equals(item.getUserId())) {
                    rowHolder.attentionView.setText(adapter.context.getString(R.string.live_home_tip1));
                    Drawable icon = adapter.context.getResources().getDrawable(R.drawable.icon_ok_white);
                    rowHolder.attentionView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

                    item.setIsFollow("1");
                    if (adapter.items != null) {
                        adapter.items.set(position, item);
                    }
                }
            }
        }
    }
}
