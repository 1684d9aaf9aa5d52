/*
 * Handles a tap on an appointment row's follow button in LiveHomeAdapter2. It blocks repeat taps
 * for 500 ms and reports the change through the adapter's appointCallback. Unless the appointment
 * is the signed-in user's own, it also flips the button's label and icon and writes the new follow
 * flag into the adapter's appointment list, using the same position mapping as getItem.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.view.View;

import com.zalravex.app.R;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;

class AppointFollowClickListener implements View.OnClickListener{
    final LiveHomeAdapter2 adapter;
    final LiveAppointViewHolder holderAppoint;
    final AppointLiveItem appoint;
    final int position;

    AppointFollowClickListener(LiveHomeAdapter2 adapter, int position, LiveAppointViewHolder holderAppoint, AppointLiveItem appoint)
    {
        this.adapter = adapter;
        this.position = position;
        this.holderAppoint = holderAppoint;
        this.appoint = appoint;
    }

    @Override
    public void onClick(View view)
    {
        // The row type is read at click time from the adapter's counts, which getCount last
        // refreshed.
        final int type = adapter.getItemViewType(position);
        holderAppoint.attentionView.setEnabled(false);
        // The reset task re-enables the button after the delay; until then, extra taps do nothing.
        holderAppoint.attentionView.postDelayed(new AppointFollowResetTask(this), 500L);
        // A followed appointment is reported with true and then drawn in the not-followed style
        // that getView uses; the else branch does the reverse.
        if (appoint.isFollowed()) {
            adapter.appointCallback.onAppointFollow(appoint, true);
            // For the user's own appointment, the callback still runs, but the button and the
            // stored flag stay unchanged.
            if (!UserSession.getInstance().getUserId().equals(appoint.getUserId())) {
                holderAppoint.attentionView.setText(adapter.context.getString(R.string.live_home_tip2));
                holderAppoint.attentionView.setCompoundDrawablesWithIntrinsicBounds(adapter.context.getResources().getDrawable(R.drawable.icon_add_white), null, null, null);
                if (0 == type) {
                    AppointLiveItem item = (AppointLiveItem) adapter.getItem(position);
                    item.setIsFollow("0");
                    if (adapter.appoints != null) {
                        if (adapter.liveCount > 3) {
                            // Example: with 6 lives and 2 appointments, positions 4 and 5 hold
                            // appointments 0 and 1, so position 5 writes index 1.
                            if (position > 3 && position < (4 + adapter.appointCount)) {
                                adapter.appoints.set(position - 4, item);
                            }
                        } else if (position >= adapter.liveCount) {
                            adapter.appoints.set(position - adapter.liveCount, item);
                        }
                    }
                }
            }
        } else {
            adapter.appointCallback.onAppointFollow(appoint, false);
            if (!UserSession.getInstance().getUserId().equals(appoint.getUserId())) {
                holderAppoint.attentionView.setText(adapter.context.getString(R.string.live_home_tip1));
                holderAppoint.attentionView.setCompoundDrawablesWithIntrinsicBounds(adapter.context.getResources().getDrawable(R.drawable.icon_ok_white), null, null, null);
                if (0 == type) {
                    AppointLiveItem appoint = (AppointLiveItem) adapter.getItem(position);
                    appoint.setIsFollow("1");
                    if (adapter.appoints != null) {
                        if (adapter.liveCount > 3) {
                            if (position > 3 && position < (4 + adapter.appointCount)) {
                                adapter.appoints.set(position - 4, appoint);
                            }
                        } else if (position >= adapter.liveCount) {
                            adapter.appoints.set(position - adapter.liveCount, appoint);
                        }
                    }
                }
            }
        }
    }
}
