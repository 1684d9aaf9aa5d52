/*
 * Holds the child views of one live history row plus its list position. LiveHistoryAdapter creates
 * it when a row is inflated and keeps it as the row's tag.
 */
package com.zalravex.app.business.livevideo.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;

public class LiveHistoryHolder {
    /**
     * List position last bound into this row, updated by LiveHistoryAdapter on every getView so
     * that the check-gift view's tag points at current data.
     */
    public int position;
    public ImageView coverView;
    public TextView titleView;
    public TextView durationView;
    public TextView giftMoneyView;
    public TextView watchView;
    public TextView likeView;
    public TextView liveTimeView;
    public View dividerView;
    /**
     * Looked up like the others; the adapter checks it for null before attaching the listener and
     * the tag.
     */
    public TextView checkGiftView;

    public LiveHistoryHolder(View convertView) {
        coverView = (ImageView) convertView.findViewById(R.id.iv_live_cover);
        titleView = (TextView) convertView.findViewById(R.id.tv_live_title);
        durationView = (TextView) convertView.findViewById(R.id.tv_duration);
        giftMoneyView = (TextView) convertView.findViewById(R.id.tv_gift_money);
        watchView = (TextView) convertView.findViewById(R.id.tv_watch);
        likeView = (TextView) convertView.findViewById(R.id.tv_like);
        liveTimeView = (TextView) convertView.findViewById(R.id.tv_live_time);
        dividerView = convertView.findViewById(R.id.v_divider_item);
        checkGiftView = (TextView) convertView.findViewById(R.id.tv_check_gift);
    }
}
