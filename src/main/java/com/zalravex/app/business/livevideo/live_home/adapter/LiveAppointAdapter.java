/*
 * List adapter for reserved lives. It binds each AppointLiveItem to a row showing the title,
 * reserve time, user name, avatar, cover and a follow button. Follow taps go to
 * FollowClickListener and cover taps to AppointClickListener. Both handlers read this adapter's
 * package-private context, items and listener fields directly. Rows are reused through a
 * ViewHolder kept as the view's tag.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;

import java.util.ArrayList;

/**
 * describe：预约直播的队列
 */
public class LiveAppointAdapter extends BaseAdapter {

    Context context;
    private final LayoutInflater inflater;
    /**
     * The caller's list is held as given, so FollowClickListener's set() writes into that same
     * list; a null list makes getCount return zero.
     */
    ArrayList<AppointLiveItem> items;
    /**
     * Receives the cover-click and follow-toggle callbacks raised by the two click handlers.
     */
    AppointLiveListener listener;

    private DisplayImageOptions coverOptions;
    private DisplayImageOptions avatarOptions;

    public LiveAppointAdapter(Context context, ArrayList<AppointLiveItem> items, AppointLiveListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;

        coverOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_img_default);
        // Avatars show the small default user icon while loading, for an empty URI and on failure,
        // and are drawn through RoundedBitmapDisplayer2.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable.icon_user_default_small)
                .showImageOnFail(R.drawable.icon_user_default_small)
                .displayer(new RoundedBitmapDisplayer2(this.context, 2, -1))
                .build();
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names a slot in the list, not a particular item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A row is inflated and its child views looked up only when no recycled view is offered;
        // otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_live_appoint_detail, null, false);

            holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.coverView = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.attentionView = (TextView) convertView.findViewById(R.id.tv_attention);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.titleTipView = (TextView) convertView.findViewById(R.id.tv_title_tip);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppointLiveItem item = items.get(position);
        // A null entry returns the row unbound, so a recycled row keeps the text, images and
        // listeners of its previous binding.
        if (item == null) {
            return convertView;
        }

        holder.titleView.setText(item.getTitle());
        holder.timeView.setText(item.getReserveTime());
        holder.nameView.setText(item.getUserName());
        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(item.getAvatar(), holder.headView,avatarOptions);
        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(item.getCover(), holder.coverView, coverOptions);

        // Followed shows live_home_tip1 with the check icon and unfollowed shows live_home_tip2
        // with the plus icon; FollowClickListener applies the same pairs after a tap.
        if (item.isFollowed()) {
            holder.attentionView.setText(context.getString(R.string.live_home_tip1));
            holder.attentionView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_ok_white), null, null, null);
        } else {
            holder.attentionView.setText(context.getString(R.string.live_home_tip2));
            holder.attentionView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_add_white), null, null, null);
        }
        // A recycled row may still be inside the 500 ms lock set by an earlier tap, so binding
        // re-enables the button explicitly.
        holder.attentionView.setEnabled(true);
        // New handlers are built on each bind so they capture this row's item and position; the
        // follow handler later writes the item back at that position.
        holder.attentionView.setOnClickListener(new FollowClickListener(this, holder, item, position));
        holder.coverView.setOnClickListener(new AppointClickListener(this, item));

        return convertView;
    }


}
