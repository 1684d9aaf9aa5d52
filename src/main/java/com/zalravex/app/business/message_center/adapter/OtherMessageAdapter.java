/*
 * Binds non-order messages into OtherMessageViewHolder rows in one of two shapes. Reminder-style
 * rows are built from the title, add time, content and a status label chosen by remind type.
 * Mail-style rows are built from the mail title, send time, excerpt and an optional cover image.
 * Paging and list handling work the same way as in OrderMessageAdapter.
 */
package com.zalravex.app.business.message_center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.model.messagecenter.MessageListInfo;

import java.util.ArrayList;
import java.util.List;

public class OtherMessageAdapter extends BaseAdapter {
    private View.OnClickListener clickListener;
    private Context context;
    private List<MessageListInfo> messages;
    private DisplayImageOptions imageOptions;

    public OtherMessageAdapter(Context context, View.OnClickListener l, List<MessageListInfo> messages) {
        this.context = context;
        this.messages = messages;
        this.clickListener = l;
        this.imageOptions = ImageLoaderHelper.createDisplayOptions(0);
    }

    /**
     * Index of the next page, which is the pages spanned plus one. With pageSize 10, 25 items give
     * 2 + 2 = 4, 30 items give 3 + 1 = 4, and no items give 1. pageSize must be non-zero.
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
     * Clears and refills the held list in place; null or empty input leaves it empty.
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
     * Always null; the click listener gets the message from the row's tag holder.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        OtherMessageViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_other_message, null);
            holder = new OtherMessageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OtherMessageViewHolder) convertView.getTag();
        }
        MessageListInfo info = this.messages.get(position);
        holder.info = info;
        // A message is reminder-style only when both mail title and id are empty. If either is
        // present, the mail-style branch uses mailTitle, sendTime and excerpt instead.
        if (TextUtils.isEmpty(info.getMailTitle()) && TextUtils.isEmpty(info.getId())) {
            holder.titleView.setText(info.getTitle());
            holder.dateView.setText(info.getAddTime());
            holder.contentView.setText(info.getContent());
            String remindType = info.getRemindType();
            // Remind types "10", "5"/"6", "9" and "7"/"8" each get their own status text; other
            // types set no label here.
            if ("10".equals(remindType)) {
                holder.statusView.setText("查看钱包");
            } else if ("5".equals(remindType) || "6".equals(remindType)) {
                holder.statusView.setText("查看详情");
            } else if ("9".equals(remindType)) {
                holder.statusView.setText("群发消息");
            } else if ("8".equals(remindType) || "7".equals(remindType)) {
                holder.statusView.setText("续费升级");
            }
            // Hidden here so that a recycled row which last showed a mail cover does not keep it.
            holder.coverView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(info.getMailTitle());
            holder.dateView.setText(info.getSendTime());
            holder.contentView.setText(info.getExcerpt());
            // Visibility follows whether a cover URL exists, and the image loader is then given
            // that URL to draw into the view.
            holder.coverView.setVisibility(TextUtils.isEmpty(info.getCoverImg()) ? View.GONE : View.VISIBLE);
            ImageLoaderHelper.getImageLoader(this.context).displayImage(info.getCoverImg(), holder.coverView, this.imageOptions);
            holder.statusView.setText("查看详情");
        }
        return convertView;
    }
}
