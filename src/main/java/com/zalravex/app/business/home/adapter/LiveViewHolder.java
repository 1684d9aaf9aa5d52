/*
 * Recycler view holder for a live item row: the constructor looks up the title, user name, cover,
 * avatar, like and play views plus the item, end-tip and tip containers, and keeps a reference to
 * the owning LiveAdapter. The item and position fields are not set here and are left to the
 * binding code.
 */
package com.zalravex.app.business.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

public class LiveViewHolder extends RecyclerView.ViewHolder {
    final LiveAdapter adapter;
    public LivesItem item;
    public int position;
    public TextView titleView;
    public TextView userNameView;
    public ImageView avatarView;
    public ImageView coverView;
    public ImageView likeView;
    public ImageView playView;
    public View itemLayout;
    public View endTipView;
    public View tipView;

    public LiveViewHolder(LiveAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        initViews(this, itemView);
    }

    private void initViews(LiveViewHolder holder, View view) {
        holder.titleView = (TextView) view.findViewById(R.id.tv_title);
        holder.userNameView = (TextView) view.findViewById(R.id.tv_user_name);
        holder.coverView = (ImageView) view.findViewById(R.id.iv_live);
        holder.avatarView = (ImageView) view.findViewById(R.id.iv_head);
        holder.likeView = (ImageView) view.findViewById(R.id.iv_like);
        holder.playView = (ImageView) view.findViewById(R.id.iv_play);
        holder.itemLayout = view.findViewById(R.id.v_item);
        holder.endTipView = view.findViewById(R.id.v_end_tip);
        holder.tipView = view.findViewById(R.id.v_tip);
        // Passed true once when the holder is created, not on each bind, so recycled holders keep
        // the same state.
        CommonUtils.setAnimationRunning(holder.playView, true);
        CommonUtils.setAnimationRunning(holder.likeView, true);
    }
}
