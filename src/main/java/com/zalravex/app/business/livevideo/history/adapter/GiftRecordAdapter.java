/*
 * Lists individual gift records, each row showing the giver's avatar, name, time and amount plus
 * the gift icon, bound through a GiftRecordHolder stored as the row's tag. The list can be
 * replaced with replaceGifts or extended with appendGifts. getPageCount derives a page number from
 * the current size and a page size.
 */
package com.zalravex.app.business.livevideo.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.livevideo.Gift;

import java.util.ArrayList;

public class GiftRecordAdapter extends BaseAdapter {
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Held by reference, so when it is non-null, replaceGifts and appendGifts change the list
     * object given to the constructor.
     */
    private ArrayList<Gift.GiftInfo> gifts;

    private final DisplayImageOptions avatarOptions;
    private final DisplayImageOptions giftImageOptions;

    public GiftRecordAdapter(Context context, ArrayList<Gift.GiftInfo> gifts) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.gifts = gifts;

        this.avatarOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
        this.giftImageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_gift);
    }

    public Gift.GiftInfo getGift(int position) {
        return gifts.get(position);
    }

    public void replaceGifts(ArrayList<Gift.GiftInfo> gifts) {
        if (null == this.gifts) {
            this.gifts = new ArrayList<Gift.GiftInfo>();
        }

        this.gifts.clear();
        if (null != gifts && gifts.size() > 0) {
            this.gifts.addAll(gifts);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns one more than the number of full or partial pages the items fill. For example, 20
     * items with a limit of 10 give 20/10+1 = 3, 25 items give 1+2+1 = 4, and a null or empty list
     * gives 1. A pageLimit of 0 throws ArithmeticException once the list has items.
     */
    public int getPageCount(int pageLimit) {
        int count = 1;
        if (null != gifts && gifts.size() >= 1) {
            int itemCount = gifts.size();
            int left = itemCount % pageLimit;
            if (left > 0) {
                count = 1 + itemCount / pageLimit + 1;
            } else {
                count = itemCount / pageLimit + 1;
            }
        }

        return count;
    }

    /**
     * Unlike replaceGifts, keeps the existing items and adds the new ones after them. Null or
     * empty input only triggers a refresh.
     */
    public void appendGifts(ArrayList<Gift.GiftInfo> gifts) {
        if (null == this.gifts) {
            this.gifts = new ArrayList<Gift.GiftInfo>();
        }

        if (null != gifts && gifts.size() > 0) {
            this.gifts.addAll(gifts);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null != gifts ? gifts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.logError("test", "getview() position =" + position);
        GiftRecordHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_gift, parent, false);
            holder = new GiftRecordHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GiftRecordHolder) convertView.getTag();
        }

        // A null element in the list hides its row. Otherwise the row is set VISIBLE again before
        // binding, because a recycled row may have been hidden.
        Gift.GiftInfo gift = gifts.get(position);

        if (null == gift) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);

            // 加载头像
            ImageLoaderHelper.getImageLoader(context).displayImage(gift.getAvatar(), holder.avatarView, avatarOptions);
            // 设置用户姓名
            holder.userNameView.setText(gift.getUserName());
            // 设置添加时间
            holder.addTimeView.setText(gift.getAddTime());
            // 设置礼品金额
            holder.moneyView.setText(TextFormatter.formatPrice(context, gift.getMoney(), 13));
            // 加载礼品图标
            ImageLoaderHelper.getImageLoader(context).displayImage(gift.getImg(), holder.giftImageView, giftImageOptions);
        }

        return convertView;
    }
}
