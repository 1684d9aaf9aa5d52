/*
 * Binds a list of ReceiveInfoItem records to list rows that show avatar, name, amount and time.
 * The list passed to the constructor is kept by reference, and getView reads it by position.
 * Avatars go through the shared image loader, using one set of display options built once per
 * adapter. Because of that, every row gets the same placeholder and the same rounded display.
 */
package com.zalravex.app.business.callup_red_packet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.call_up_red_pac.ReceiveInfoItem;

import java.util.ArrayList;

public class ReceiveDetailAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private Context context;
    private ArrayList<ReceiveInfoItem> items;
    /**
     * Built once in the constructor; the same small default avatar is shown while loading, for an
     * empty URL and when loading fails.
     */
    private DisplayImageOptions displayOptions;

    public ReceiveDetailAdapter(Context context, ArrayList<ReceiveInfoItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable.icon_user_default_small)
                .showImageOnFail(R.drawable.icon_user_default_small)
                .displayer(new RoundedBitmapDisplayer2(context, 2, -1))
                .build();
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, so an id only names the same item while the list order stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder(this);
        // A fresh row is inflated and its holder attached as the tag; a recycled row reuses the
        // holder stored on it, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_red_packet_receive_detail, null, false);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.timeView =  (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReceiveInfoItem item = items.get(position);
        // Every field is rebound on each call, because a recycled row still shows the previous
        // item's data.
        ImageLoaderHelper.getImageLoader(context).displayImage(item.getAvatar(), holder.avatarView, displayOptions);
        holder.nameView.setText(item.getUserName());
        holder.timeView.setText(item.getUpdateTime());
        holder.moneyView.setText(TextFormatter.formatPriceSmallDecimal(
                context, item.getMoney(), 15));
        return convertView;
    }
}
