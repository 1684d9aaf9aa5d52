/*
 * Backs a ListView of followed anchors, showing each anchor's avatar, name and signature and one
 * of two follow-state buttons. setData replaces the rows and appendData adds a page. getView
 * reuses rows through a LiveFocusHolder kept in the view's tag. Clicks on either button go to the
 * listener passed in, which can read the row's holder from the clicked view's tag.
 */
package com.zalravex.app.business.livevideo.my_live.focus;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.model.livevideo.my_live.MyFocusData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 关注
 */
public class LiveFocusAdapter extends BaseAdapter {

    private Context context;
    private List<MyFocusData.FocusInfo> focusList;
    private DisplayImageOptions imageOptions;
    /**
     * Package-private so LiveFocusHolder can attach this listener to both buttons when a row is
     * first inflated.
     */
    View.OnClickListener clickListener;

    public LiveFocusAdapter(Context context, View.OnClickListener clickListener, List<MyFocusData.FocusInfo> focusList) {
        this.context = context;
        // Stored by reference, so setData's clear() also empties the list the caller passed in.
        this.focusList = focusList;
        this.clickListener = clickListener;
        imageOptions = ImageLoaderHelper.createDisplayOptions(0);
    }

    /**
     * Derives a page number from the row count. With 30 rows and a pageSize of 10, the result is 3
     * + 1 = 4. With 31 rows, it is 3 + 2 = 5. A null or empty list yields 1, and a pageSize of 0
     * throws ArithmeticException.
     */
    public int getPageCount(int pageSize) {
        int count = 1;
        if (focusList != null && !(focusList.size() < 1)) {
            int dataCount = focusList.size();
            if ((dataCount % pageSize) <= 0) {
                count = (dataCount / pageSize) + 1;
            } else {
                count = (dataCount / pageSize) + 2;
            }
        }
        return count;
    }

    /**
     * Returns the adapter's own list object. Changes made through it show only after the next
     * notifyDataSetChanged.
     */
    public List<MyFocusData.FocusInfo> getFocusList() {
        return focusList;
    }

    /**
     * Reuses the existing list object, so a null or empty argument leaves no rows.
     */
    public void setData(List<MyFocusData.FocusInfo> list) {
        if (null == focusList) {
            focusList = new ArrayList<MyFocusData.FocusInfo>();
        }
        focusList.clear();
        if (list != null && list.size() > 0) {
            focusList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty page adds nothing but still refreshes the view.
     */
    public void appendData(List<MyFocusData.FocusInfo> list) {
        if (null == focusList) {
            focusList = new ArrayList<MyFocusData.FocusInfo>();
        }

        if (list != null && list.size() > 0) {
            focusList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (focusList == null ? 0 : focusList.size());
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveFocusHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mylive_focus, null);
            holder = new LiveFocusHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (LiveFocusHolder) convertView.getTag();
        }
        MyFocusData.FocusInfo fans = focusList.get(position);
        ImageLoaderHelper.getImageLoader(context).displayImage(fans.getAvatar(), holder.avatarView, imageOptions);
        holder.position = position;
        holder.info = fans;
        // Both buttons carry the holder as their tag, so the click listener can reach info and
        // position from the clicked view.
        holder.addGoodsView.setTag(holder);
        holder.alreadyAddGoodsView.setTag(holder);
        // Both buttons get their visibility set in each branch because a recycled row may still
        // show the other state. INVISIBLE keeps the hidden button's space so the layout does not
        // shift.
        if (fans.isFocus()) {
            holder.addGoodsView.setVisibility(View.INVISIBLE);
            holder.alreadyAddGoodsView.setSelected(true);
            holder.alreadyAddGoodsView.setVisibility(View.VISIBLE);
        } else {
            holder.addGoodsView.setVisibility(View.VISIBLE);
            holder.addGoodsView.setSelected(false);
            holder.alreadyAddGoodsView.setVisibility(View.INVISIBLE);
        }
        holder.nameView.setText(fans.getUserName());
        // An empty or null signature shows the friend_info_detail_tip string instead.
        holder.descView.setText(TextUtils.isEmpty(fans.getSignature()) ? context.getString(R.string.friend_info_detail_tip) : fans.getSignature());
        return convertView;
    }

}
