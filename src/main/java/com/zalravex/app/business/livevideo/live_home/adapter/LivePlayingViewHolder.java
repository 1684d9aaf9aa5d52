/*
 * Caches the views of one item_live_playing row so LivePlayingAdapter.getView looks them up once
 * per inflated row. The instance is stored as the row's tag, reused when the row is recycled, and
 * read by AttentionClickListener and AttentionEnableRunnable to change and re-enable the follow
 * button.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LivePlayingViewHolder {
    public TextView starView;
    public ImageView bgView;
    public TextView onlineView;
    public TextView locationTipView;
    public View locationTipLayout;
    public ImageView headView;
    public ImageView vipView;
    public View tipView;
    public View likeLayout;
    public View endTipView;
    public TextView titleView;
    public TextView attentionView;
    public TextView nameView;
    public TextView likeCountView;
    public ImageView likeView;
    public ImageView playView;
    final LivePlayingAdapter adapter;

    public LivePlayingViewHolder(LivePlayingAdapter adapter) {
        this.adapter = adapter;
    }
}
