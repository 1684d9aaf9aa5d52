/*
 * Handles a tap on a live row's follow button in LiveHomeAdapter2. A signed-out user is sent to
 * the password login screen, and nothing else happens. Otherwise the button is blocked for 500 ms
 * and the change goes to liveCallback with the row position. Unless the stream is the signed-in
 * user's own, the label and icon then flip, and the new follow flag is written into the adapter's
 * lives list by the mapping getItem uses.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.content.Intent;
import android.view.View;

import com.zalravex.app.R;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

class LiveFollowClickListener implements View.OnClickListener{
    final LiveHomeAdapter2 adapter;
    final LivePlayingViewHolder2 holderPlay;
    final LivesItem live;
    final int position;

    LiveFollowClickListener(LiveHomeAdapter2 adapter, int position, LivePlayingViewHolder2 holderPlay, LivesItem live)
    {
        this.adapter = adapter;
        this.position = position;
        this.holderPlay = holderPlay;
        this.live = live;
    }

    @Override
    public void onClick(View view)
    {
        // The login check runs before the button is disabled, so an early return leaves the button
        // enabled.
        if (!UserSession.getInstance().hasValidLogin()) {
            adapter.context.startActivity(new Intent(adapter.context, LoginByPswActivity.class));
            return;
        }
        // The type comes from the counts last set by getCount, not from those at bind time.
        final int type = adapter.getItemViewType(position);
        holderPlay.attentionPlaying.setEnabled(false);
        holderPlay.attentionPlaying.postDelayed(new LiveFollowResetTask(this), 500L);
        // A followed stream means this tap unfollows: the callback gets true, and the button
        // switches to the not-followed label and add icon. The else branch does the opposite.
        if (live.isFollowed()) {
            adapter.liveCallback.onLiveAction(live, true, position);
            // For the user's own stream, the label and stored flag stay unchanged, though the
            // callback has already run.
            if (!UserSession.getInstance().getUserId().equals(live.getUserId())) {
                holderPlay.attentionPlaying.setText(adapter.context.getString(R.string.live_home_tip2));
                holderPlay.attentionPlaying.setCompoundDrawablesWithIntrinsicBounds(adapter.context.getResources().getDrawable(R.drawable.icon_add_white), null, null, null);
                if (1 == type) {
                    LivesItem item = (LivesItem) adapter.getItem(position);
                    item.setIsFollow("0");
                    if (adapter.lives != null) {
                        if (adapter.liveCount > 3) {
                            // Example: with 6 lives and 2 appointments, positions 0 to 3 map to
                            // lives 0 to 3, and position 6 maps to lives index 4.
                            if (position < 4) {
                                adapter.lives.set(position, item);
                            } else if (position >= (4 + adapter.appointCount)) {
                                adapter.lives.set(position - adapter.appointCount, item);
                            }
                        } else if (position < adapter.liveCount) {
                            adapter.lives.set(position, item);
                        }
                    }
                }
            }
        } else {
            adapter.liveCallback.onLiveAction(live, false, position);
            if (!UserSession.getInstance().getUserId().equals(live.getUserId())) {
                holderPlay.attentionPlaying.setText(adapter.context.getString(R.string.live_home_tip1));
                holderPlay.attentionPlaying.setCompoundDrawablesWithIntrinsicBounds(adapter.context.getResources().getDrawable(R.drawable.icon_ok_white), null, null, null);
                if (1 == type) {
                    LivesItem live = (LivesItem) adapter.getItem(position);
                    live.setIsFollow("1");
                    if (adapter.lives != null) {
                        if (adapter.liveCount > 3) {
                            if (position < 4) {
                                adapter.lives.set(position, live);
                            } else if (position >= (4 + adapter.appointCount)) {
                                adapter.lives.set(position - adapter.appointCount, live);
                            }
                        } else if (position < adapter.liveCount) {
                            adapter.lives.set(position, live);
                        }
                    }
                }
            }
        }
    }
}
