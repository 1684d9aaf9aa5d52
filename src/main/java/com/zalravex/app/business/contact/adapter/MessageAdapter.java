/*
 * Shows a message list that mixes two kinds of MessageRecord: type 2 records wrap a chat
 * conversation from the Hyphenate SDK, and all other types are drawn as user notices. getView
 * picks the branch for each record and fills the title, label, avatar, last text, time and unread
 * badge, hiding the divider on the last row. setRecords refills the same list object the
 * constructor received, then refreshes.
 */
package com.zalravex.app.business.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.DateUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.util.TextFormatter;
import com.melrifen.pullrefresh.widget.listview.BaseSwipeAdapter;
import com.zalravex.app.model.contact.UserMessageContent;
import com.zalravex.app.model.message.MessageRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseSwipeAdapter {
    private Context context;
    /**
     * The constructor keeps the caller's list itself, so setRecords clears and refills that
     * caller's list too.
     */
    private ArrayList<MessageRecord> records;
    private final LayoutInflater inflater;
    private final int avatarPadding;
    private DisplayImageOptions avatarOptions;

    public MessageAdapter(Context context, ArrayList<MessageRecord> records) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.records = records;
        this.avatarPadding = CommonUtils.dpToPx(context, 10.0F);
        avatarOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    public MessageRecord getRecord(int position) {
        // There is no bounds check, so an out-of-range position throws IndexOutOfBoundsException
        // and a null list throws NullPointerException.
        return records.get(position);
    }

    /**
     * Type 2 means a chat conversation; a null element counts as not one.
     */
    @Override
    public boolean isConversation(int position) {
        MessageRecord record = getRecord(position);
        if (null == record) {
            return false;
        }
        return 2 == record.getType();
    }

    public void setRecords(List<MessageRecord> newRecords) {
        // A new list is created only when none exists. The refresh runs even for null or empty
        // input, which leaves the list empty.
        if (records == null) {
            records = new ArrayList<>();
        }
        records.clear();
        if (newRecords != null && newRecords.size() > 0) {
            for (MessageRecord record : newRecords) {
                records.add(record);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        MessageHolder holder;
        if (null == convertView) {
            v = inflater.inflate(R.layout.item_message, parent, false);
            holder = new MessageHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (MessageHolder) v.getTag();
        }
        MessageRecord record = getRecord(position);
        holder.position = position;
        // Type 2 records must carry a non-null conversation, because it is dereferenced
        // immediately.
        if (2 == record.getType()) {
            EMConversation conversation = record.getConversation();
            EMMessage lastMessage = conversation.getLastMessage();

            String name = record.getNickName();
            holder.titleText.setText(TextUtils.isEmpty(name) ? "" : name);
            if (conversation.isGroup()) {
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeText.setText(R.string.message_team_str);
            } else {
                // Outside groups, the peer user name "1" gets the official label. Other chats hide
                // and blank the label so that recycled rows do not carry it over.
                if ("1".equals(conversation.getUserName())) {
                    holder.typeText.setVisibility(View.VISIBLE);
                    holder.typeText.setText(R.string.message_official_str);
                } else {
                    holder.typeText.setVisibility(View.GONE);
                    holder.typeText.setText("");
                }
            }

            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(record.getAvatar(), holder.avatar, avatarOptions);

            // The last message's digest goes through EaseSmileUtils to produce spannable text,
            // hence BufferType.SPANNABLE, and the time shows hour and minute only. A conversation
            // with no messages blanks both.
            if (null != lastMessage) {
                holder.contentText.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(lastMessage, context)),
                        TextView.BufferType.SPANNABLE);
                holder.timeText.setText(DateUtils.format("HH:mm",
                        new Date(lastMessage.getMsgTime())));
            } else {
                holder.contentText.setText("");
                holder.timeText.setText("");
            }
            // The badge appears only for a positive unread total, formatted by
            // TextFormatter.formatBadgeCount. Zero or a negative total hides it.
            int total = record.getTotal();
            if (total > 0) {
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(TextFormatter.formatBadgeCount(total));
            } else {
                holder.countText.setVisibility(View.GONE);
                holder.countText.setText("");
            }
        } else {
            // Notice rows use a fixed icon and title, and their type label is always hidden.
            holder.avatar.setImageResource(R.drawable.icon_message_dynamic);
            holder.titleText.setText(R.string.message_user_notice);
            holder.typeText.setText("");
            holder.typeText.setVisibility(View.GONE);
            UserMessageContent content = record.getContent();
            if (null != content) {
                holder.contentText.setText(content.getContent());
                // Push time is in seconds, so multiplying by 1000L gives the milliseconds Date
                // expects, using long arithmetic.
                holder.timeText.setText(DateUtils.format("HH:mm", new Date(content.getPushTime() * 1000L)));
            } else {
                holder.contentText.setText("");
                holder.timeText.setText("");
            }
            int total = record.getTotal();
            if (total > 0) {
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(TextFormatter.formatBadgeCount(total));
            } else {
                holder.countText.setVisibility(View.GONE);
                holder.countText.setText("");
            }

        }

        // The divider is hidden under the last row only.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return v;
    }
}
