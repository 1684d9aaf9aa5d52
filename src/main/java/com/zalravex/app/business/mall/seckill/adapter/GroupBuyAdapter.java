/*
 * Shows the seckill goods list with a header row at position 0, so list position p maps to items
 * index p - 1, and getCount adds one only when there is data. The type field switches every row
 * between ongoing mode ("on", with countdown and rob button) and upcoming mode (subscribe button
 * and stock limit). getView builds a fresh row each time, fills it from the item and starts one
 * CountdownTimer per list position. Those timers stay in the timers map until cancelTimers cancels
 * and clears them. setItems, appendItems, setType and toggleSubscribe change state and then call
 * notifyDataSetChanged to redraw.
 */
package com.zalravex.app.business.mall.seckill.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.business.mall.seckill.request.CountdownTimer;
import com.zalravex.app.common.util.HtmlColorHelper;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.mall.seckill.GroupBuyResultItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupBuyAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    private List<GroupBuyResultItem> items;
    private final DisplayImageOptions options;

    private final int colorGray;
    private final int colorGray3;
    private final int colorPink;

    private String type;    //秒杀,即将开始
    /**
     * Keyed by list position, header included, so a position gets a timer only on its first
     * getView and keeps it until cancelTimers runs.
     */
    private HashMap<Integer, CountdownTimer> timers = new HashMap<Integer, CountdownTimer>();
    private final View.OnClickListener clickListener;
    private int selectedPosition;

    public GroupBuyAdapter(Context context, View.OnClickListener clickListener, List<GroupBuyResultItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.clickListener = clickListener;
        this.options = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods);

        colorGray = this.context.getResources().getColor(R.color.gray);
        colorGray3 = this.context.getResources().getColor(R.color.gray3);
        colorPink = this.context.getResources().getColor(R.color.pink);
    }

    /**
     * Returns empty unless type is "on". Otherwise it formats the item's remaining time, wraps it
     * in gray when sold out or pink otherwise, and inserts it as HTML into the group_buy_ing_time
     * string.
     */
    private CharSequence buildTimeText(GroupBuyResultItem item, boolean soldOut) {
        CharSequence countdown = "";
        if ("on".equals(type)) {  //秒杀中才显示离结束时间
            String time = TextFormatter.formatSeckillCountdown(item.getSurplusTime());
            String timeColor = HtmlColorHelper.wrapWithColor(context, time, soldOut ? R.color.gray : R.color.pink);
            countdown = Html.fromHtml(context.getString(R.string.group_buy_ing_time, timeColor));
        }
        return countdown;
    }

    /**
     * Position 0 is the header and returns null; any other position p returns items[p - 1].
     */
    public GroupBuyResultItem getItemAt(int position) {
        return position == 0 ? null : items.get(position - 1);
    }

    /**
     * Works like buildTimeText but takes a time that is already formatted, for example from a
     * countdown event. A live item uses col_ff2851 rather than pink.
     */
    public CharSequence buildCountdownText(boolean soldOut, String time) {
        CharSequence countdown = "";
        if ("on".equals(type)) {
            String timeColor = HtmlColorHelper.wrapWithColor(context, time, soldOut ? R.color.gray : R.color.col_ff2851);
            countdown = Html.fromHtml(context.getString(R.string.group_buy_ing_time, timeColor));
        }
        return countdown;
    }

    /**
     * Splits on single spaces and prefixes "0" to every token after the first that is at most one
     * character long and is not ":". For example, "left 5 : 7" becomes "left 05 : 07 ", with a
     * trailing space. Empty tokens from doubled spaces become "0", and null or empty input gives
     * "".
     */
    public String padTime(String type) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(type)) {
            return "";
        } else {
            if (type.contains("")) {
                String[] str = type.split(" ");
                for (int i = 0; i < str.length; i++) {
                    if (i >= 1 && str[i].length() <= 1 && !str[i].equals(":")) {
                        str[i] = "0" + str[i];
                    }
                    sb.append(str[i]).append(" ");
                }
            } else {
                String[] str = type.split(" ");
                for (int i = 0; i < str.length; i++) {
                    if (str[i].length() <= 1) {
                        str[i] = "0" + str[i];
                    }
                    sb.append(str[i]).append(" ");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Cancels each stored timer and empties the map, so the next getView for a position starts a
     * new timer.
     */
    public void cancelTimers() {
        if (timers != null) {
            for (Map.Entry<Integer, CountdownTimer> entry : timers.entrySet()) {
                int position = entry.getKey();
                CountdownTimer timer = entry.getValue();
                if (timer != null) {
                    LogUtils.logError("test2", "clear timer position=" + position + ", type=" + type);
                    timer.cancel();
                }
            }
            timers.clear();
        }
    }

    /**
     * Replaces the contents of the existing list rather than swapping the reference, so the list
     * passed to the constructor changes too.
     */
    public void setItems(List<GroupBuyResultItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Takes a list position, so the item is at position - 1. It flips "1" to "0" and anything else
     * to "1", locally and without sending any request.
     */
    public void toggleSubscribe(int position) {
        this.selectedPosition = position;
        GroupBuyResultItem item = this.items.get(position - 1);
        item.setIsSubscribe("1".equals(item.getIsSubscribe()) ? "0" : "1");
        notifyDataSetChanged();
    }

    public void setType(String type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public void appendItems(List<GroupBuyResultItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取分页的页数，每一页从1开始
     */
    public int countPages(int pageSize) {
        int pages = 1;
        if (this.items != null && this.items.size() >= 1) {
            int count = this.items.size();
            // The result is the page count rounded up, plus one. With pageSize 10, 25 items give 2
            // + 2 = 4 and 20 items give 2 + 1 = 3; no items gives 1. pageSize must be positive,
            // because zero would divide by zero.
            pages = count % pageSize > 0 ? (count / pageSize + 2) : (count / pageSize + 1);
        }
        return pages;
    }

    @Override
    public int getCount() {
        return items.size() == 0 ? 0 : items.size() + 1;//如果没有数据不添加头部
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
        GroupBuyHolder holder = null;
        View view = null;

        //如果没有数据则不显示内容
        if (items == null || items.size() == 0) {
            return view;
        }

        if (position == 0) {  //添加头部
            // The header is inflated anew on every call, with no parent.
            view = View.inflate(context, R.layout.item_seckill_head, null);
            TextView descView = (TextView) view.findViewById(R.id.tv_seckill_des);
            if ("on".equals(type)) {  //秒杀阶段，显示的标题描述和即将开始不同
                descView.setText(context.getString(R.string.seckill_img_des));
            } else {  //即将秒杀
                descView.setText(context.getString(R.string.seckill_upcoming_des));
            }
        } else {
            //每次都重新创建列表项视图
            view = inflater.inflate(R.layout.item_group_buy, parent, false);
            holder = new GroupBuyHolder(view);
            view.setTag(holder);

            GroupBuyResultItem item = items.get(position - 1);
            // Keeps the list position rather than the item index. The subscribe button's tag is
            // this holder, so its click listener can read both position and item from it.
            holder.position = position;
            holder.item = item;

            //根据类型来设置控件属性
            LogUtils.logError("test", "------------------data" + items.size());
            if ("on".equals(type)) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.robButton.setVisibility(View.VISIBLE);
                holder.subscribeButton.setVisibility(View.GONE);
                holder.limitText.setVisibility(View.GONE);
            } else {
                holder.iconView.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.INVISIBLE);
                holder.robButton.setVisibility(View.GONE);
                holder.subscribeButton.setVisibility(View.VISIBLE);
                holder.limitText.setVisibility(View.VISIBLE);
                holder.subscribeButton.setOnClickListener(this.clickListener);
                holder.subscribeButton.setTag(holder);

                // Upcoming rows push the group price down by 25 dp. The params object is changed
                // in place and then set again so the layout refreshes.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.groupPriceText.getLayoutParams();
                param.setMargins(0, CommonUtils.dpToPx(25.0F), 0, 0);

                holder.groupPriceText.setLayoutParams(param);
            }

            //关注按钮
            if ("1".equals(item.getIsSubscribe())) {  //已关注
                holder.subscribeButton.setSelected(true);
                holder.subscribeButton.setTextColor(Color.WHITE);
                holder.subscribeButton.setText("");
            } else {
                holder.subscribeButton.setSelected(false);
                holder.subscribeButton.setTextColor(Color.parseColor("#ff2851"));
                holder.subscribeButton.setText("");
            }

            //限购设置
            holder.limitText.setText(context.getString(R.string.limit_count, "" + item.getSeckillAllNumber()));//显示秒杀库存

            //照片
            ImageLoaderHelper.getImageLoader(context).displayImage(item.getGoodsImg(), holder.goodsImage, this.options);
            // A stock of zero or less counts as sold out. That shows the stock label, greys the
            // rob button and changes its text.
            boolean soldOut = item.getSeckillAllNumber() <= 0;  //售罄状态
            holder.stockText.setVisibility(soldOut ? View.VISIBLE : View.GONE);

            //抢购按钮
            holder.robButton.setSelected(!soldOut);
            if (soldOut) {
                holder.robButton.setText(context.getString(R.string.to_look));
                holder.robButton.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.robButton.setText(context.getString(R.string.to_rob));
                holder.robButton.setTextColor(Color.WHITE);
            }

            holder.nameText.setText(item.getGoodsName());
            holder.descText.setText(item.getSeckillAdDesc());

            holder.groupPriceText.setText(TextFormatter.formatPrice(context, item.getSeckillPrice(), 15));
            holder.shopPriceText.setText(TextFormatter.formatPrice(context, item.getMarketPrice(), 12));


            //处理倒计时
            String timeText = buildTimeText(item, soldOut).toString();
            holder.timeText.setText(padTime(timeText));
            // A timer starts for every row in either mode. In upcoming mode, CountdownTimer starts
            // from 0 seconds.
            if (timers.get(position) == null) {
                CountdownTimer timer = new CountdownTimer(item, position, type);
                timers.put(position, timer);
                timer.start();
            }
        }

        return view;
    }
}
