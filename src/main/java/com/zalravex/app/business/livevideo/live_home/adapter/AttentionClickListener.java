/*
 * Handles taps on the follow button of a LivePlayingAdapter row. Without a valid login, it opens
 * the password login screen. Otherwise it reports the item's current follow state to the adapter's
 * listener and, unless the item is the user's own, flips the button's text and icon and the item's
 * follow flag, then writes the item back into the adapter list. The button is disabled for 500 ms,
 * so a second tap in that window does nothing, and AttentionEnableRunnable re-enables it
 * afterwards.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalravex.app.R;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

/**
 * A new instance is created on each bind in getView, so the captured item and position always
 * match the row's latest binding.
 */
class AttentionClickListener implements View.OnClickListener {
    final LivePlayingAdapter adapter;
    final LivePlayingViewHolder holder;
    final LivesItem item;
    final int position;

    AttentionClickListener(LivePlayingAdapter adapter, LivePlayingViewHolder holder, LivesItem item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Without a login, only the login screen opens; nothing else changes.
        if (!UserSession.getInstance().hasValidLogin()) {
            Intent intent = new Intent(adapter.context, LoginByPswActivity.class);
            adapter.context.startActivity(intent);
        } else {
            // A disabled view receives no clicks, so repeated taps within 500 ms are ignored until
            // AttentionEnableRunnable runs on this same holder's button.
            holder.attentionView.setEnabled(false);
            holder.attentionView.postDelayed(new AttentionEnableRunnable(this), 500);
            // The listener receives the state before the toggle: true means the item was followed
            // and this tap unfollows it.
            if (item.isFollowed()) {
                adapter.listener.onFollowChange(item, true);
                // For the logged-in user's own item, the listener is still called, but the label,
                // icon and flag stay unchanged.
                if (!UserSession.getInstance().getUserId().equals(item.getUserId())) {
                    holder.attentionView.setText(adapter.context.getString(R.string.live_home_tip2));
                    Drawable icon = adapter.context.getResources().getDrawable(R.drawable.icon_add_white);
                    holder.attentionView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

                    item.setIsFollow("0");
                    // Stores the updated item at the position captured at bind time, so a later
                    // getView or refreshAttentionButton reads the toggled flag from the adapter
                    // list.
                    if (adapter.items != null) {
                        adapter.items.set(position, item);
                    }
                }
            } else {
                adapter.listener.onFollowChange(item, false);
                if (!UserSession.getInstance().getUserId().equals(item.getUserId())) {
                    holder.attentionView.setText(adapter.context.getString(R.string.live_home_tip1));
                    Drawable icon = adapter.context.getResources().getDrawable(R.drawable.icon_ok_white);
                    holder.attentionView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

                    item.setIsFollow("1");
                    if (adapter.items != null) {
                        adapter.items.set(position, item);
                    }
                }
            }
        }
    }
}
