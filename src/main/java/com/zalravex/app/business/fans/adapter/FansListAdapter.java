/*
 * Binds the fans list, where each row shows an avatar, the user name with a sex icon, a masked
 * phone number and an optional consumption tag. Rows are built with FansViewHolder and recycled
 * through the view tag. setItems copies new data into the adapter's own list and redraws. The
 * consumption tag falls back to text colors captured from the first inflated row whenever an item
 * has no color of its own.
 */
package com.zalravex.app.business.fans.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.fans.active.FansItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表适配器
 */
public class FansListAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<FansItem> items;
    private DisplayImageOptions avatarOptions;
    /**
     * Original text colors of the consumption view, captured once from the first inflated row so
     * that recycled rows with a custom color can be reset.
     */
    private ColorStateList consumeDefaultColors;

    public FansListAdapter(Context context, ArrayList<FansItem> items) {
        this.context = context;
        this.items = items;
        this.avatarOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    public FansItem getItemAt(int position) {
        return items.get(position);
    }

    public ArrayList<FansItem> getItems() {
        // Returns the adapter's own list rather than a copy, so edits made through it change what
        // the adapter holds.
        return items;
    }


    public void setItems(List<FansItem> items) {
        // Clears and refills the existing list instead of replacing it, so a list passed to the
        // constructor is modified in place.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FansViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fans, parent, false);
            holder = new FansViewHolder(convertView);
            if (consumeDefaultColors == null) {
                consumeDefaultColors = holder.consumeView.getTextColors();
            }
            convertView.setTag(holder);
        } else {
            holder = (FansViewHolder) convertView.getTag();
        }

        holder.position = position;
        FansItem fansItem = getItemAt(position);
        ImageLoaderHelper.getImageLoader(context).displayImage(fansItem.getAvatar(), holder.avatarView, avatarOptions);
        holder.nameView.setText(fansItem.getUserName());
        // Sex codes: 1 shows the boy icon, 2 shows the girl icon, and any other value clears the
        // icon so a recycled row keeps no stale one.
        switch (fansItem.getSex()) {
            case 1:
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_fans_boy, 0);
                break;
            case 2:
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_fans_girls, 0);
                break;
            default:
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
        holder.phoneView.setText(TextFormatter.maskPhone(fansItem.getMobile()));

        String consumeName = fansItem.getConsumeName();
        if (TextUtils.isEmpty(consumeName)) {
            // INVISIBLE keeps the view's space in the row, unlike GONE.
            holder.consumeView.setVisibility(View.INVISIBLE);
            holder.consumeView.setText("");
        } else {
            try {
                // Adds a leading # only when it is missing; example: "VIP" becomes "#VIP", while
                // "#VIP" is left as is.
                if (consumeName.indexOf("#") != 0) {
                    consumeName = "#" + consumeName;
                }

                holder.consumeView.setVisibility(View.VISIBLE);
                holder.consumeView.setText(consumeName);
                // Resets to the default colors first, so a recycled row does not keep the previous
                // item's custom color.
                holder.consumeView.setTextColor(consumeDefaultColors);
                if (!TextUtils.isEmpty(fansItem.getConsumeColor())) {
                    // The stored color has no leading #, so one is prepended. If Color.parseColor
                    // rejects the value, it throws IllegalArgumentException, the empty catch
                    // swallows it, and the default color set just above stays.
                    holder.consumeView.setTextColor(Color.parseColor("#" + fansItem.getConsumeColor()));
                }
            } catch (Exception e) {}
        }

        return convertView;
    }
}
