/*
 * Runnable that refreshes the group-buy remaining-time text from the event's time string. It
 * formats the duration, wraps it in a colour span, and puts it into an HTML string resource. Once
 * the time has reached zero or less, it moves the activity's status view to state 6.
 */
package com.zalravex.app.business.mall.order_detail;

import android.text.Html;

import com.zalravex.app.R;
import com.zalravex.app.common.util.HtmlColorHelper;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.eventbus.order_detail.GroupBuyEvent;

class GroupBuyCountdownTask implements Runnable {

    final OrderDetailActivity activity;
    final GroupBuyEvent event;

    GroupBuyCountdownTask(OrderDetailActivity activity, GroupBuyEvent event){
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // The time string is parsed as a long, so a non-numeric value throws NumberFormatException
        // before anything is shown.
        activity.remainTimeText.setText(Html.fromHtml(activity.getString(
                R.string.order_remain_time,
                HtmlColorHelper.wrapWithColor(activity.getApplicationContext(),
                        TextFormatter.formatDuration(Long.parseLong(event.getTimeStr())),
                        R.color.col_f5d547)))
        );
        // The text is updated first, so the zero time is still drawn before the status changes.
        if (Long.parseLong(event.getTimeStr()) <= 0) {
            activity.updateStatusView(6);
        }
    }
}
