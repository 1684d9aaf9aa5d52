/*
 * Grid adapter that binds AnchorGift items to cells of a given layout and tracks one selected
 * position, with -1 meaning none. getView reuses recycled cells through a GiftViewHolder stored as
 * the view tag, draws placeholder cells blank, and draws real gifts with image, formatted price
 * and selection mark. Any change to the selection calls notifyDataSetChanged, so every visible
 * cell redraws its mark.
 */
package com.zalravex.app.business.livevideo.common.view.giftlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.livevideo.AnchorGift;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AnchorGift> gifts;
    private int layoutRes;
    /**
     * Not reset when the gift list changes; a position past the end of the list makes
     * getSelectedGift return null.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    // selecting the already selected position clears the selection
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition == selectedPosition) {
            this.selectedPosition = -1;
        } else {
            this.selectedPosition = selectedPosition;
        }
        notifyDataSetChanged();
    }

    public GiftAdapter(Context context, List<AnchorGift> gifts, int layoutRes) {
        inflater = LayoutInflater.from(context);
        this.gifts = gifts;
        this.layoutRes = layoutRes;
    }

    public AnchorGift getSelectedGift() {
        if (gifts != null && gifts.size() >= 1) {
            if (selectedPosition != -1) {
                // An out-of-range position is caught here and reported as no selection rather than
                // thrown.
                try {
                    return gifts.get(selectedPosition);
                } catch (Exception e) {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only reached for positions below getCount, so gifts is non-null here.
        AnchorGift gift = gifts.get(position);
        GiftViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
            holder = new GiftViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        // Identity check against the shared sentinel: padded cells are hidden with INVISIBLE so
        // they still take their grid slot, and their image, text and selection are cleared because
        // a recycled view may still show a previous gift.
        if (gift == ModuleMgrView.EMPTY_GIFT) {
            holder.selectIcon.setVisibility(View.INVISIBLE);
            holder.goldText.setVisibility(View.INVISIBLE);
            holder.image.setVisibility(View.INVISIBLE);
            holder.selectIcon.setSelected(false);
            holder.image.setImageResource(0);
            holder.goldText.setText("");
        } else {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.goldText.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .displayImage(gift.getImg(), holder.image, ImageLoaderHelper.createDisplayOptions(0));
            holder.goldText.setText(TextFormatter.formatPriceTwoDecimals(SocietyApplication.getAppContext(), gift.getMoney(), 9));
            // A cell shows as selected only when its position matches selectedPosition, so a
            // recycled cell drops an old mark.
            holder.selectIcon.setSelected(selectedPosition == position);
        }

        return convertView;
    }
}
