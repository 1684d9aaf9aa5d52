/*
 * Renders order-related messages as list rows by binding each MessageListInfo into a recycled
 * OrderMessageViewHolder, whose visible fields change with the remind type. setMessages replaces
 * the held list and appendMessages extends it. getPageCount turns the held size into the next page
 * index that the activity's pull-to-refresh listener stores. Each row keeps its holder as the view
 * tag, which is how the item click listener reaches the bound message.
 */
package com.zalravex.app.business.message_center.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.messagecenter.MessageListInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderMessageAdapter extends BaseAdapter {
    private View.OnClickListener clickListener;
    private Context context;
    private List<MessageListInfo> messages;
    private DisplayImageOptions imageOptions;
    /**
     * Text colours of numberView captured from a freshly inflated row. The express branch restores
     * them, because a recycled row may still carry the red set by the refund branch.
     */
    private ColorStateList defaultNumberColors;

    public OrderMessageAdapter(Context context, View.OnClickListener l, List<MessageListInfo> messages) {
        this.context = context;
        this.messages = messages;
        this.clickListener = l;
        this.imageOptions = ImageLoaderHelper.createDisplayOptions(0);
    }

    /**
     * Returns one more than the number of pages the held messages span, which is the index of the
     * next page. With pageSize 10, 25 items leave remainder 5, giving 2 + 2 = 4. 20 items give 2 +
     * 1 = 3, and a null or empty list gives 1. pageSize must be non-zero because it is a divisor.
     */
    public int getPageCount(int pageSize) {
        int pageCount = 1;
        if (this.messages != null && this.messages.size() >= 1) {
            int size = this.messages.size();
            if (size % pageSize > 0) {
                pageCount = (size / pageSize) + 2;
            } else {
                pageCount = (size / pageSize) + 1;
            }
        }
        return pageCount;
    }

    /**
     * Clears and refills the held list in place, so a list passed to the constructor is emptied
     * rather than swapped out. Null or empty input leaves the adapter empty.
     */
    public void setMessages(List<MessageListInfo> messages) {
        if (this.messages == null) {
            this.messages = new ArrayList();
        }
        this.messages.clear();
        if (messages != null && messages.size() > 0) {
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to the end with no duplicate check; null or empty input only triggers a redraw.
     */
    public void appendMessages(List<MessageListInfo> messages) {
        if (this.messages == null) {
            this.messages = new ArrayList();
        }
        if (messages != null && messages.size() > 0) {
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.messages == null ? 0 : this.messages.size();
    }

    /**
     * Always null. The click listener reads the bound message from the row's tag holder instead of
     * through getItem.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        OrderMessageViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_order_message, null);
            holder = new OrderMessageViewHolder(convertView);
            // Captured on every new inflation, before any branch below recolours this row's
            // number.
            this.defaultNumberColors = holder.numberView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (OrderMessageViewHolder) convertView.getTag();
        }
        MessageListInfo info = this.messages.get(position);
        holder.info = info;
        holder.titleView.setText(info.getTitle());
        holder.contentView.setText(info.getContent());
        ImageLoaderHelper.getImageLoader(this.context).displayImage(info.getGoodsImg(), holder.iconView, this.imageOptions);
        holder.dateView.setText(info.getAddTime());
        holder.iconDesView.setText("共" + info.getGoodsNum() + "件");
        // The "共N件" count label appears only when a message covers more than one item.
        holder.iconDesView.setVisibility(info.getGoodsNum() > 1 ? View.VISIBLE : View.GONE);
        String remindType = info.getRemindType();
        // Remind type "1" shows the content line and hides the status divider. Every other type
        // hides the content and shows the divider.
        if ("1".equals(remindType)) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.statusDivider.setVisibility(View.GONE);
            holder.statusView.setText("前往支付");
        } else {
            holder.contentView.setVisibility(View.GONE);
            holder.statusDivider.setVisibility(View.VISIBLE);
        }
        // Type "2" fills the company and number fields from the express data. Types "3" and "4"
        // reuse the same two fields for the refund reason and the formatted amount.
        if ("2".equals(remindType)) {
            holder.des1View.setText(this.context.getString(R.string.order_ship_company1));
            holder.des2View.setText(this.context.getString(R.string.order_ship_number1));
            holder.companyView.setText(info.getExpress());
            holder.numberView.setText(info.getExpressNo());
            holder.numberView.setTextColor(this.defaultNumberColors);
            holder.statusView.setText("查看物流");

        } else if ("3".equals(remindType) || "4".equals(remindType)) {
            holder.des1View.setText("退款原因:");
            holder.des2View.setText("退款金额:");
            holder.companyView.setText(info.getReason());
            holder.numberView.setText(SocietyApplication.getAppResources().getString(R.string.common_price, new Object[]{info.getMoney()}));
            holder.numberView.setTextColor(Color.parseColor("#ff5666"));
            holder.statusView.setText("查看详情");
        }
        return convertView;
    }
}
