/*
 * Horizontal recycler adapter for recommended lives. Each bind fills the title and user name,
 * loads a rounded avatar and cover, and switches between an end tip and a live tip by status. It
 * also attaches a new LiveItemClickListener that reports the live and its position to the
 * LiveItemListener given at construction. getColumnWidth lets the home fragment place a tapped
 * item. setLives replaces the contents in place and refreshes every row.
 */
package com.zalravex.app.business.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

import java.util.ArrayList;

public class LiveAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Sets what getColumnWidth reports: a 1080px screen gives 216px per column.
     */
    public int columns = 5;
    /**
     * Built once per adapter when fields are initialised, with corners of 5dp converted to pixels.
     */
    private final DisplayImageOptions coverOptions = ImageLoaderHelper.createRoundedDisplayOptionsWithCache(R.drawable.icon_img_default, CommonUtils.dpToPx(5.0f), false);
    private final LayoutInflater inflater;
    private ArrayList<LivesItem> lives;
    LiveItemListener listener;
    private DisplayImageOptions avatarOptions;

    public LiveAdapter(Context context, LiveItemListener listener, ArrayList<LivesItem> lives) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.lives = lives;
        this.listener = listener;
        // The small default user icon shows while loading, for empty URIs and on failure; images
        // draw through RoundedBitmapDisplayer2 and skip the memory cache.
        this.avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_user_default_small).showImageForEmptyUri(R.drawable.icon_user_default_small).showImageOnFail(R.drawable.icon_user_default_small).displayer(new RoundedBitmapDisplayer2(this.context, 2, -1)).cacheInMemory(false).build();
    }

    public int getColumnWidth() {
        return this.context.getResources().getDisplayMetrics().widthPixels / this.columns;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((LiveViewHolder) viewHolder, i);
    }

    public LiveViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View view = this.inflater.inflate(R.layout.item_home_recommend_live, viewGroup, false);
        LiveViewHolder holder = new LiveViewHolder(this, view);
        view.setTag(holder);
        return holder;
    }

    public void bindHolder(LiveViewHolder holder, int position) {
        LivesItem live = this.lives.get(position);
        holder.position = position;
        holder.position = position;
        holder.item = live;
        if (live != null) {
            // Both tips are set on every bind, because a recycled holder may still show the other
            // state.
            if (!live.isNormalStatus()) {
                holder.endTipView.setVisibility(View.VISIBLE);
                holder.tipView.setVisibility(View.GONE);
            } else {
                holder.endTipView.setVisibility(View.GONE);
                holder.tipView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(live.getTitle());
            holder.userNameView.setText(live.getUserName());
            // The avatar loads through the application context and the cover through the adapter's
            // context.
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(live.getAvatar(), holder.avatarView, this.avatarOptions);
            ImageLoaderHelper.getImageLoader(this.context).displayImage(live.getCover(), holder.coverView, this.coverOptions);
            // For a null live all of this is skipped, so the holder's views keep what they showed
            // before.
            holder.itemView.setOnClickListener(new LiveItemClickListener(this, live, position));
        }
    }

    /**
     * Clears and refills the held list in place; a null or empty argument leaves the adapter empty
     * before it refreshes.
     */
    public void setLives(ArrayList<LivesItem> lives) {
        if (this.lives == null) {
            this.lives = new ArrayList<>();
        }
        this.lives.clear();
        if (lives != null && lives.size() > 0) {
            this.lives.addAll(lives);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.lives != null ? this.lives.size() : 0;
    }
}
