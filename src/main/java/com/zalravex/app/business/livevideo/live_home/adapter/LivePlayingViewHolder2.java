/*
 * Plain holder for the views of one live row, filled by LiveHomeAdapter2.getView and kept in the
 * row view's tag; it also keeps a reference to that adapter.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LivePlayingViewHolder2{
    final LiveHomeAdapter2 adapter;
    public TextView name;
    public TextView like;
    public TextView title;
    public TextView star;
    public TextView attentionPlaying;

    public TextView locationTip;
    public ImageView head;
    public ImageView vip;
    public ImageView cover;
    public TextView online;
    public View tip;
    public View likeLayout;
    public View endTip;
    public ImageView likeIcon;
    public ImageView play;

    public View locationTipLayout;
    public LivePlayingViewHolder2(LiveHomeAdapter2 adapter)
    {
        this.adapter = adapter;
    }
}
