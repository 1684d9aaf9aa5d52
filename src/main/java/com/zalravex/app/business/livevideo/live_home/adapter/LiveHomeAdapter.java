/*
 * Supplies a ListView with live-stream rows built from a list of LivesItem entries and keeps each
 * row's follow button in step with that list. getView inflates or reuses a row, caches its views
 * in a LiveHomeViewHolder, and attaches fresh follow and cover click listeners that report to the
 * adapter's listener. updateItem replaces an entry matched by user id and posts its index to
 * LiveHomeRefreshHandler. That handler calls refreshAttentionButton on its own thread to redraw
 * only that on-screen button. setListView must be called first for those refreshes to reach the
 * screen.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

import java.util.ArrayList;

public class LiveHomeAdapter extends BaseAdapter {
    /**
     * Package-private so the click listeners can start activities, read strings, reach the
     * listener and write back into items.
     */
    Context context;
    /**
     * The list passed to the constructor is held without copying, so setItems and appendItems
     * change the caller's list in place.
     */
    ArrayList<LivesItem> items;
    AppointActionListener listener;
    private final LayoutInflater inflater;
    private ListView listView;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions coverOptions;

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so the
     * adapter must be built on a thread that has one, normally the main thread, where refreshes
     * then run.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new LiveHomeRefreshHandler(this);

    public LiveHomeAdapter(Context context, ArrayList<LivesItem> items, AppointActionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.listener = listener;

        coverOptions = ImageLoaderHelper.createDisplayOptionsWithCache(R.drawable.icon_img_default, false);
        // Avatars show the small default user icon while loading, for an empty URI and on failure.
        // They are not kept in the memory cache and are drawn through RoundedBitmapDisplayer2 with
        // a white colour.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable.icon_user_default_small)
                .showImageOnFail(R.drawable.icon_user_default_small)
                .cacheInMemory(false)
                .displayer(new RoundedBitmapDisplayer2(context, 2, Color.WHITE))
                .build();
    }

    /**
     * Redraws one row's follow button from the list entry at itemPosition. It does nothing if the
     * ListView is unset, the context is null or the row is off screen; an off-screen row shows the
     * new state when getView binds it again.
     */
    void refreshAttentionButton(final int itemPosition) {
        if (listView == null || context == null) {
            return;
        }
        int index = listView.getFirstVisiblePosition();
        // The +1 fits ListView positions when one header view sits above the adapter's rows: item
        // 5 with first visible position 3 is child 5 + 1 - 3 = 3. getChildAt returns null for an
        // index outside the visible children.
        View v = listView.getChildAt(itemPosition + 1 - index);
        if (v == null) {
            return;
        }
        TextView tvAttention = (TextView) v.findViewById(R.id.tv_attention_playing);
        LivesItem data = (LivesItem) getItem(itemPosition);
        if (data == null || tvAttention == null) {
            return;
        }
        if (data.isFollowed()) {
            tvAttention.setText(context.getString(R.string.live_home_tip1));
            Drawable icon = context.getResources().getDrawable(R.drawable.icon_ok_white);
            tvAttention.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else {
            tvAttention.setText(context.getString(R.string.live_home_tip2));
            Drawable icon = context.getResources().getDrawable(R.drawable.icon_add_white);
            tvAttention.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        // This leaves the button enabled even if a tap disabled it less than 500 ms ago.
        tvAttention.setEnabled(true);
    }

    /**
     * Returns 1 for a null or empty list; otherwise it returns one more than the number of
     * pageSize pages the items fill. For example, 25 items with pageSize 10 give 25 / 10 = 2, plus
     * 2 for the remainder, so 4; 20 items give 2 + 1 = 3. A pageSize of 0 with items present
     * throws ArithmeticException.
     */
    public int getPageCount(int pageSize) {
        int pageCount = 1;
        if (items != null && items.size() >= 1) {
            pageCount = items.size()/pageSize;
            if (items.size() % pageSize > 0) {
                pageCount = pageCount + 2;
            } else {
                pageCount = pageCount + 1;
            }
        }
        return pageCount;
    }

    /**
     * refreshAttentionButton needs this to find the on-screen row. Until it is set, updateItem
     * still replaces the entry, but the button is not redrawn.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Replaces the entry whose user id equals data's and redraws only that row's follow button.
     * The rest of the row keeps its old views until the next getView, since notifyDataSetChanged
     * is not called.
     */
    public void updateItem(LivesItem data) {
        if (items == null) {
            return;
        }
        Message msg = Message.obtain();
        int tempIndex = -1;
        // Scans the whole list without stopping, so with duplicate user ids the last match is
        // replaced; null entries and entries without a user id are skipped.
        for (int i = 0; i < items.size(); i++) {
            LivesItem temp = items.get(i);
            if (temp != null && temp.getUserId() != null) {
                if (temp.getUserId().equals(data.getUserId())) {
                    tempIndex = i;
                }
            }
        }
        // the item is not in the list, nothing to replace
        if (tempIndex < 0) {
            return;
        }
        // The index travels in arg1. sendMessage only queues it, so the redraw happens after this
        // method returns, on the handler's thread.
        msg.arg1 = tempIndex;
        items.set(tempIndex, data);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Empties the held list in place, then copies the argument's entries in; a null or empty
     * argument leaves the adapter empty, and the ListView is notified either way.
     */
    public void setItems(ArrayList<LivesItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();

        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Adds the argument's entries after the existing ones, and notifies even when nothing was
     * added.
     */
    public void appendItems(ArrayList<LivesItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView requests no positions.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id points to a different item once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call but kept only when a new row is inflated; a reused
        // row takes the holder stored in its tag.
        LiveHomeViewHolder holder = new LiveHomeViewHolder(this);
        if (convertView == null) {
            // Inflating without a parent drops the layout root's layout parameters; the ListView
            // supplies its own when it adds the row.
            convertView = inflater.inflate(R.layout.item_live_playing, null, false);

            holder.starView = (TextView) convertView.findViewById(R.id.tv_star);
            holder.bgView = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.onlineView = (TextView) convertView.findViewById(R.id.tv_online);
            holder.locationTipView = (TextView) convertView.findViewById(R.id.tv_location_tip);
            holder.locationTipLayout = convertView.findViewById(R.id.v_location_tip);
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.vipView = (ImageView) convertView.findViewById(R.id.iv_vip);
            holder.tipView = convertView.findViewById(R.id.v_tip);
            holder.likeLayout = convertView.findViewById(R.id.v_like);
            holder.endTipView = convertView.findViewById(R.id.v_end_tip);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.attentionView = (TextView) convertView.findViewById(R.id.tv_attention_playing);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.likeCountView = (TextView) convertView.findViewById(R.id.tv_like);
            holder.likeView = (ImageView) convertView.findViewById(R.id.iv_like);
            holder.playView = (ImageView) convertView.findViewById(R.id.iv_play);

            // Animations are started only here, for newly inflated rows; reused rows are not
            // restarted.
            CommonUtils.setAnimationRunning(holder.likeView, true);
            CommonUtils.setAnimationRunning(holder.playView, true);

            convertView.setTag(holder);
        } else {
            holder = (LiveHomeViewHolder) convertView.getTag();
        }

        final LivesItem item = items.get(position);
        //显示明星显示
        if (item.isStar()) {
            holder.starView.setVisibility(View.VISIBLE);
        } else {
            holder.starView.setVisibility(View.GONE);
        }
        // A row whose item is not in normal status shows the end tip and follow button and hides
        // the like views; a normal row hides the follow button. Both branches set the visibility
        // of the same five views, so a recycled row carries none over from its previous item.
        if (!item.isNormalStatus()) {
            holder.likeView.setVisibility(View.GONE);
            holder.likeLayout.setVisibility(View.GONE);
            holder.tipView.setVisibility(View.GONE);
            holder.endTipView.setVisibility(View.VISIBLE);

            holder.attentionView.setVisibility(View.VISIBLE);
            // A new listener per bind ties the button to this item and position. The same holder
            // is passed both as the one to disable and as the row to relabel.
            holder.attentionView.setOnClickListener(new LiveHomeAttentionListener(this, holder, item, holder, position));
            if (item.isFollowed()) {
                holder.attentionView.setText(context.getString(R.string.live_home_tip1));
                Drawable icon = context.getResources().getDrawable(R.drawable.icon_ok_white);
                holder.attentionView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            } else {
                holder.attentionView.setText(context.getString(R.string.live_home_tip2));
                Drawable icon = context.getResources().getDrawable(R.drawable.icon_add_white);
                holder.attentionView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
            holder.attentionView.setEnabled(true);
        } else {
            holder.likeView.setVisibility(View.VISIBLE);
            holder.likeLayout.setVisibility(View.VISIBLE);
            holder.tipView.setVisibility(View.VISIBLE);
            holder.endTipView.setVisibility(View.GONE);
            holder.attentionView.setVisibility(View.GONE);
        }
        if (item.isVUser()) {
            holder.vipView.setVisibility(View.VISIBLE);
        } else {
            holder.vipView.setVisibility(View.GONE);
        }
        holder.locationTipView.setText(item.getAddress());
        holder.likeCountView.setText(item.getLikeNumber());
        holder.nameView.setText(item.getUserName());
        holder.titleView.setText(item.getTitle());
        holder.onlineView.setText(context.getString(R.string.live_home_tip9, item.getOnlinePeople()));

        // Images load through the loader obtained with the application context, using the options
        // built in the constructor.
        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(item.getAvatar(), holder.headView, avatarOptions);
        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(item.getCover(), holder.bgView, coverOptions);

        // This is replaced on each bind, so a tap opens the item now shown in the row.
        holder.bgView.setOnClickListener(new LiveHomeCoverListener(this, item));
        return convertView;
    }
}
