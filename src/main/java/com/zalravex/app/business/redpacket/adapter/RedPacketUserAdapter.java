/*
 * Backs a list of the users who grabbed a red packet by binding each RedPacketUserItem to a
 * recycled row. The list given to the constructor is kept by reference. replaceItems clears and
 * refills that same list in place and then notifies the view, so the caller's list changes as
 * well. getView inflates a row only when no recycled view is offered, and keeps the row's child
 * views in a UserItemHolder stored as the view's tag.
 */
package com.zalravex.app.business.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.model.redpacket.RedPacketUserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>抢红包的用户列表Adapter</p>
 *
 */
public class RedPacketUserAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<RedPacketUserItem> userItems;
    private View.OnClickListener clickListener;
    private DisplayImageOptions displayOptions;

    public RedPacketUserAdapter(Context context,
                                ArrayList<RedPacketUserItem> userItems,
                                View.OnClickListener listener) {
        this.context = context;
        this.userItems = userItems;
        this.clickListener = listener;
        // Built once and reused for every row, with the small default user icon given to
        // createDisplayOptions.
        displayOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    public RedPacketUserItem getUserItem(int position) {
        // There is no bounds or null check, so an index outside 0..getCount()-1 throws.
        return userItems.get(position);
    }

    public void replaceItems(List<RedPacketUserItem> items) {
        // A null list from the constructor is replaced here, so that clear and addAll have a list
        // to work on.
        if (userItems == null) {
            userItems = new ArrayList<RedPacketUserItem>();
        }
        userItems.clear();
        // Null or empty input leaves the adapter empty, and getCount then returns 0.
        if (items != null && items.size() > 0) {
            userItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return userItems == null ? 0 : userItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getUserItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow items across replaceItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        UserItemHolder holder;
        // The else branch reads the holder from the tag, which relies on every recycled view
        // having been inflated and tagged here.
        if (convertView == null) {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.item_red_package_user, parent, false);
            holder = new UserItemHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (UserItemHolder) v.getTag();
        }
        // Rewritten on every bind because a recycled holder still carries the position of its
        // previous row.
        holder.position = position;
        RedPacketUserItem userItem = getUserItem(position);
        ImageLoaderHelper.getImageLoader(context)
                .displayImage(userItem.getAvatar(), holder.avatarView, displayOptions);
        holder.nameView.setText(userItem.getUserName());
        holder.timeView.setText(userItem.getUpdateTime());
        // The money value is formatted through the common_price string resource.
        holder.moneyView.setText(context.getString(R.string.common_price, userItem.getMoney()));
        // Visibility is set in both cases so that a recycled row does not keep the lucky label
        // from its previous item.
        holder.luckyView.setVisibility(userItem.isGood() ? View.VISIBLE : View.GONE);
        return v;
    }
}
