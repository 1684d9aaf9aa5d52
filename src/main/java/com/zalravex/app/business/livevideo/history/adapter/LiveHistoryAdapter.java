/*
 * Binds past live broadcasts into list rows showing cover, title, duration, gift money, peak
 * viewers, likes and live time, and wires one shared click listener to each row's check-gift view.
 * The data sits in one list that appendHistories extends and replaceHistories resets, and
 * getPageCount derives a page number from its size. Each bound row's LiveHistoryHolder carries the
 * row position and is also the check-gift view's tag. That way the clicked view leads to the
 * holder and its current position through getTag.
 */
package com.zalravex.app.business.livevideo.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.livevideo.LiveHistory;

import java.util.ArrayList;
import java.util.List;

public class LiveHistoryAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<LiveHistory> histories;

    private DisplayImageOptions coverOptions;

    /**
     * Set once on each newly inflated row's check-gift view; recycled rows keep it.
     */
    private View.OnClickListener clickListener;

    public LiveHistoryAdapter(Context context, ArrayList<LiveHistory> histories, View.OnClickListener clickListener) {
        this.context = context;
        this.histories = histories;
        this.coverOptions = ImageLoaderHelper.createRoundedDisplayOptions(0, CommonUtils.dpToPx(4));
        this.clickListener = clickListener;
    }

    public LiveHistory getHistory(int position) {
        return histories.get(position);
    }

    public void appendHistories(ArrayList<LiveHistory> histories) {
        if (null == this.histories) {
            this.histories = new ArrayList<LiveHistory>();
        }

        if (null != histories && histories.size() > 0) {
            this.histories.addAll(histories);
        }

        notifyDataSetChanged();
    }

    public void replaceHistories(List<LiveHistory> histories) {
        if (null == this.histories) {
            this.histories = new ArrayList<LiveHistory>();
        }

        this.histories.clear();
        if (null != histories && histories.size() > 0) {
            this.histories.addAll(histories);
        }

        notifyDataSetChanged();
    }

    /**
     * Same rule as in GiftRecordAdapter. For example, 7 items with a limit of 5 give 1+1+1 = 3, 10
     * items give 10/5+1 = 3, and no items give 1. A zero limit throws ArithmeticException when
     * items exist.
     */
    public int getPageCount(int pageLimit) {
        int count = 1;
        if (null != histories && histories.size() >= 1) {
            int itemCount = histories.size();
            int left = itemCount % pageLimit;
            if (left > 0) {
                count = 1 + itemCount / pageLimit + 1;
            } else {
                count = itemCount / pageLimit + 1;
            }
        }

        return count;
    }

    @Override
    public int getCount() {
        return null == histories ? 0 : histories.size();
    }

    @Override
    public Object getItem(int position) {
        return getHistory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveHistoryHolder holder = null;
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_live_history, parent, false);
            holder = new LiveHistoryHolder(convertView);
            if (null != holder.checkGiftView) {
                holder.checkGiftView.setOnClickListener(this.clickListener);
            }
            convertView.setTag(holder);
        } else {
            holder = (LiveHistoryHolder) convertView.getTag();
        }

        LiveHistory history = getHistory(position);
        // Rewritten on every bind, because a recycled row still carries the previous row's
        // position.
        holder.position = position;
        if (null != holder.checkGiftView) {
            // Re-tagged on each bind so the listener reads the holder now attached to this row.
            holder.checkGiftView.setTag(holder);
        }

        // Loads the cover through the application context rather than the adapter's own context.
        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(history.getCover(), holder.coverView, coverOptions);
        holder.position = position;
        holder.titleView.setText(history.getTitle());
        holder.durationView.setText(history.getDuration());
        holder.giftMoneyView.setText(TextFormatter.formatMoney(history.getGift()) + context.getString(R.string.live_history_yuan));
        holder.watchView.setText(history.getOnlinePeakNum() + context.getString(R.string.live_history_people));
        holder.likeView.setText(history.getLikeNumber() + context.getString(R.string.live_history_num));
        holder.liveTimeView.setText(history.getLiveTime() + context.getString(R.string.live_history_show));
        String giftMoney = history.getGift();
        // When the gift text equals the red_packet_money_hint string, the money, divider and
        // check-gift views are hidden. The else branch shows them again, so a recycled row that
        // was hidden recovers.
        if (!TextUtils.isEmpty(giftMoney) && SocietyApplication.getAppContext().getString(R.string.red_packet_money_hint).equals(giftMoney)) {
            holder.giftMoneyView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
            holder.checkGiftView.setVisibility(View.GONE);
        } else {
            holder.giftMoneyView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.checkGiftView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
