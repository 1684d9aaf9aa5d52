/*
 * Supplies a ListView with live-stream rows from a list of LivesItem entries and keeps each row's
 * follow button in step with that list. getView inflates or reuses a row, caches its views in a
 * LivePlayingViewHolder, and attaches fresh follow and cover click listeners that report to the
 * adapter's listener. updateItem replaces an entry matched by user id and posts its index to
 * RefreshHandler. That handler calls refreshAttentionButton on its own thread to redraw only that
 * row's on-screen button. setListView must be called for those refreshes to reach the screen, and
 * failed steps are logged under the tag "test".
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
import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

import java.util.ArrayList;

public class LivePlayingAdapter extends BaseAdapter {
    /**
     * Package-private so AttentionClickListener and CoverClickListener can use the context and
     * listener and write back into items.
     */
    Context context;
    /**
     * The constructor's list is held without copying. setItems clears and refills it in place,
     * unless the argument is that same list.
     */
    ArrayList<LivesItem> items;
    AppointActionListener listener;
    private LayoutInflater inflater;
    private ListView listView;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions coverOptions;

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so the
     * adapter must be created on a thread that has one, normally the main thread, where refreshes
     * then run.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new RefreshHandler(this);

    public LivePlayingAdapter(Context context, ArrayList<LivesItem> items, AppointActionListener listener) {
        this.context = context;
        // With a null context no inflater is made, and getView then returns null for any row that
        // needs inflating.
        if (context != null) {
            this.inflater = LayoutInflater.from(this.context);
        }
        this.items = items;
        this.listener = listener;

        coverOptions = ImageLoaderHelper.createDisplayOptionsWithCache(R.drawable.icon_img_default, false);
        // Avatars show the small default user icon while loading, for an empty URI and on failure,
        // and are drawn through RoundedBitmapDisplayer2 with a white colour.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable.icon_user_default_small)
                .showImageOnFail(R.drawable.icon_user_default_small)
                .displayer(new RoundedBitmapDisplayer2(context, 2, Color.WHITE))
                .build();
    }

    /**
     * Redraws one on-screen row's follow button from the list entry at itemPosition. If the
     * ListView or context is missing, the row is off screen, or the button or entry is missing, it
     * logs and returns; the row then picks up the state on its next getView.
     */
    void refreshAttentionButton(final int itemPosition) {
        if (listView == null || context == null) {
            LogUtils.logError("test", "mListView == null || mContext == null");
            return;
        }
        int index = listView.getFirstVisiblePosition();
        // There is no header offset here: item 5 with first visible position 3 is child 5 - 3 = 2.
        // getChildAt returns null for an index outside the visible children.
        View v = listView.getChildAt(itemPosition - index);
        if (v == null) {
            LogUtils.logError("test", "view == null");
            return;
        }
        TextView tvAttention = (TextView) v.findViewById(R.id.tv_attention_playing);
        LivesItem data = (LivesItem) getItem(itemPosition);
        if (data == null || tvAttention == null) {
            LogUtils.logError("test", "data == null || tvAttention == null");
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
     * refreshAttentionButton needs this. Until it is set, updateItem still replaces the entry, but
     * nothing is redrawn.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Replaces the entry whose user id equals data's and redraws only that row's follow button.
     * The row's other views keep old data until the next getView, since notifyDataSetChanged is
     * not called.
     */
    public void updateItem(LivesItem data) {
        if (items == null) {
            LogUtils.logError("test", "mData == null");
            return;
        }

        Message msg = Message.obtain();
        int tempIndex = -1;
        // Scans the whole list without stopping, so with duplicate user ids the last match wins;
        // null entries and entries without a user id are logged and skipped.
        for (int i = 0; i < items.size(); i++) {
            LivesItem temp = items.get(i);
            if (temp != null && temp.getUserId() != null) {
                if (temp.getUserId().equals(data.getUserId())) {
                    tempIndex = i;
                }
            } else {
                LogUtils.logError("test", "item1==null||item1.getUserId()==null");
            }
        }
        // the item is not in the list, nothing to replace
        if (tempIndex < 0) {
            return;
        }
        // The index travels in arg1. The message is only queued, so the redraw runs after this
        // method returns, on the handler's thread.
        msg.arg1 = tempIndex;
        items.set(tempIndex, data);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Copies the argument's entries into the adapter's own list, so later changes to the argument
     * do not reach the adapter. A null or empty argument empties the adapter. Passing the list the
     * adapter already holds makes the adapter switch to its own copy of that list.
     */
    public void setItems(ArrayList<LivesItem> items) {
        // A new list is needed when the argument is the held list itself, because clearing that
        // list first would also empty the argument and leave nothing to copy.
        if (this.items == null || this.items == items) {
            this.items = new ArrayList<>();
        }
        this.items.clear();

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
        // A new holder is made on each call but kept only for a newly inflated row; a reused row
        // takes the holder from its tag.
        LivePlayingViewHolder viewHolder = new LivePlayingViewHolder(this);

        if (convertView == null) {
            if (inflater == null) {
                return null;
            }

            // Inflating without a parent drops the layout root's layout parameters; the ListView
            // supplies its own when it adds the row.
            convertView = inflater.inflate(R.layout.item_live_playing, null, false);

            viewHolder.starView = (TextView) convertView.findViewById(R.id.tv_star);
            viewHolder.bgView = (ImageView) convertView.findViewById(R.id.iv_bg);
            viewHolder.onlineView = (TextView) convertView.findViewById(R.id.tv_online);
            viewHolder.locationTipView = (TextView) convertView.findViewById(R.id.tv_location_tip);
            viewHolder.locationTipLayout = convertView.findViewById(R.id.v_location_tip);
            viewHolder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.vipView = (ImageView) convertView.findViewById(R.id.iv_vip);
            viewHolder.tipView = convertView.findViewById(R.id.v_tip);
            viewHolder.likeLayout = convertView.findViewById(R.id.v_like);
            viewHolder.endTipView = convertView.findViewById(R.id.v_end_tip);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.attentionView = (TextView) convertView.findViewById(R.id.tv_attention_playing);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.likeCountView = (TextView) convertView.findViewById(R.id.tv_like);
            viewHolder.likeView = (ImageView) convertView.findViewById(R.id.iv_like);
            viewHolder.playView = (ImageView) convertView.findViewById(R.id.iv_play);

            // Animations start only for newly inflated rows; reused rows are not restarted.
            CommonUtils.setAnimationRunning(viewHolder.playView, true);
            CommonUtils.setAnimationRunning(viewHolder.likeView, true);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LivePlayingViewHolder) convertView.getTag();
        }

        final LivesItem item = items.get(position);
        //显示明星显示
        if (item.isStar()) {
            viewHolder.starView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.starView.setVisibility(View.GONE);
        }

        // A row whose item is not in normal status shows the end tip and follow button and hides
        // the like views; a normal row hides the follow button. Both branches set the visibility
        // of the same five views, so a recycled row carries none over from its previous item.
        if (!item.isNormalStatus()) {
            viewHolder.likeView.setVisibility(View.GONE);
            viewHolder.likeLayout.setVisibility(View.GONE);
            viewHolder.tipView.setVisibility(View.GONE);
            viewHolder.endTipView.setVisibility(View.VISIBLE);

            viewHolder.attentionView.setVisibility(View.VISIBLE);
            // A new listener per bind ties the button to this item and position, replacing the one
            // left from the row's previous item.
            viewHolder.attentionView.setOnClickListener(new AttentionClickListener(this, viewHolder, item, position));
            if (item.isFollowed()) {
                viewHolder.attentionView.setText(context.getString(R.string.live_home_tip1));
                Drawable icon = context.getResources().getDrawable(R.drawable.icon_ok_white);
                viewHolder.attentionView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            } else {
                viewHolder.attentionView.setText(context.getString(R.string.live_home_tip2));
                Drawable icon = context.getResources().getDrawable(R.drawable.icon_add_white);
                viewHolder.attentionView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
            viewHolder.attentionView.setEnabled(true);
        } else {
            viewHolder.likeView.setVisibility(View.VISIBLE);
            viewHolder.likeLayout.setVisibility(View.VISIBLE);
            viewHolder.tipView.setVisibility(View.VISIBLE);
            viewHolder.endTipView.setVisibility(View.GONE);
            viewHolder.attentionView.setVisibility(View.GONE);
        }

        if (item.isVUser()) {
            viewHolder.vipView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vipView.setVisibility(View.GONE);
        }

        viewHolder.likeCountView.setText(item.getLikeNumber());

        // Made visible on every bind, whatever the address holds.
        viewHolder.locationTipView.setVisibility(View.VISIBLE);
        viewHolder.locationTipView.setText(item.getAddress());
        viewHolder.nameView.setText(item.getUserName());
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.onlineView.setText(context.getString(R.string.live_home_tip9, item.getOnlinePeople()));


        // Images load through the loader obtained with the application context, using the options
        // built in the constructor.
        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(item.getAvatar(), viewHolder.headView, avatarOptions);
        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(item.getCover(), viewHolder.bgView, coverOptions);

        // This is replaced on each bind, so a tap opens the item now shown in the row.
        viewHolder.bgView.setOnClickListener(new CoverClickListener(this, item));

        return convertView;
    }
}
