/*
 * Feeds a list of live-video chat messages into a list view, turning each message into one row of
 * colored text. addMessage appends to the list, trims it and notifies the view. getView reuses or
 * inflates a row, shows or hides a rank image from the message data, builds the text with
 * buildMessageText and picks a background from the message type and the measured text width. The
 * constructor keeps the caller's list object itself, so trimming removes entries from that same
 * list.
 */
package com.zalravex.app.business.livevideo.push.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.livevideo.VideoRecData;
import com.zalravex.app.model.livevideo.VideoRecMsg;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {

    /**
     * Used to inflate row layouts in getView and, in the constructor, to resolve the four name
     * colors.
     */
    private final Context context;

    /**
     * May be null until the first addMessage creates a list; getCount reports 0 while it is null.
     */
    private ArrayList<VideoRecMsg> messages;
    private DisplayImageOptions displayOptions;

    /**
     * Resolved once in the constructor; join and system rows both use this color for the name.
     */
    private final int joinColor;
    private final int messageColor;
    private final int giftColor;
    private final int focusColor;

    public ChatAdapter(Context context, ArrayList<VideoRecMsg> messages) {
        this.context = context;
        this.messages = messages;
        joinColor = context.getResources().getColor(R.color.live_video_join);
        messageColor = context.getResources().getColor(R.color.live_video_im);
        giftColor = context.getResources().getColor(R.color.live_video_gift);
        focusColor = context.getResources().getColor(R.color.live_video_focus);
        this.displayOptions = ImageLoaderHelper.createDisplayOptions(0);
    }

    /**
     * Trims with a gap between the limits: nothing happens until the list passes 150 entries, then
     * the oldest entries are removed from the head until 100 remain. For example, at 151 entries,
     * 51 are removed, so trimming runs only about once per 50 additions. Any exception during
     * removal is swallowed.
     */
    private void trimMessages() {
        if (messages != null && messages.size() > 150) {
            try {
                while (messages.size() > 100) {
                    messages.remove(0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null only for a null message. Otherwise it builds the sender name, or the localized
     * tourist string when the name is empty, followed by the content. The type is matched
     * case-insensitively, and each type colors different ranges.
     */
    private SpannableString buildMessageText(VideoRecMsg message) {
        if (message == null) {
            return null;
        }
        String fromUser = message.getUserName();
        if (TextUtils.isEmpty(fromUser)) {
            fromUser = SocietyApplication.getAppContext().getResources().getString(R.string.tourist);
        }
        String content = message.getContent();
        String messageType = message.getType();
        VideoRecData data = message.getData();
        if ("join".equalsIgnoreCase(messageType)) {
            // join
            String msgText = fromUser + "  " + content;
            SpannableString spanStr = new SpannableString(msgText);
            // Colors only the name: for name "Ann" and content "hi", the text is "Ann  hi" and the
            // span covers 0 to 3.
            spanStr.setSpan(new ForegroundColorSpan(joinColor), 0,
                    TextUtils.isEmpty(fromUser) ? 0 : fromUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanStr;
        } else if ("message".equalsIgnoreCase(messageType)) {
            // message
            SpannableString spanStr = new SpannableString(fromUser + "：" + content);
            int color = messageColor;
            // The data color is hex text without '#', so it is prefixed here; "ff0000" becomes
            // "#ff0000". If parsing throws, messageColor is kept.
            if (data != null && !TextUtils.isEmpty(data.getColor())) {
                try {
                    color = Color.parseColor("#" + data.getColor());
                } catch (Exception e) {
                }
            }
            // The span covers the name plus the full-width colon: "Ann：hi" is colored from 0 to 4.
            spanStr.setSpan(new ForegroundColorSpan(color), 0,
                    TextUtils.isEmpty(fromUser) ? 0 : (fromUser.length() + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanStr;

        } else if ("system".equalsIgnoreCase(messageType)) {
            // system
            String msgText = fromUser + "  " + content;
            SpannableString spanStr = new SpannableString(msgText);
            spanStr.setSpan(new ForegroundColorSpan(joinColor), 0,
                    TextUtils.isEmpty(fromUser) ? 0 : fromUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colors the trailing content with a fixed color, starting at the total length minus
            // the content length: "Ann  hi" (7) with content "hi" (2) gives 5 to 7.
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#5837ff")),
                    spanStr.length() - (TextUtils.isEmpty(content) ? 0 : content.length()),
                    spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanStr;
        } else if ("gift".equalsIgnoreCase(messageType)) {
            // gift
            String msgText = fromUser + "  " + content;
            SpannableString spanStr = new SpannableString(msgText);
            spanStr.setSpan(new ForegroundColorSpan(giftColor), 0,
                    TextUtils.isEmpty(fromUser) ? 0 : fromUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Gift rows show the name in giftColor and the content in white, using the same range
            // arithmetic as system rows.
            spanStr.setSpan(new ForegroundColorSpan(Color.WHITE),
                    spanStr.length() - (TextUtils.isEmpty(content) ? 0 : content.length()),
                    spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanStr;
        } else if ("focus".equalsIgnoreCase(messageType)) {
            // focus
            String msgText = fromUser + "  " + content;
            SpannableString spanStr = new SpannableString(msgText);
            // Focus rows follow the gift layout but use focusColor for the name.
            spanStr.setSpan(new ForegroundColorSpan(focusColor), 0,
                    TextUtils.isEmpty(fromUser) ? 0 : fromUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.WHITE),
                    spanStr.length() - (TextUtils.isEmpty(content) ? 0 : content.length()),
                    spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanStr;
        } else {
            // other
            SpannableString spanStr = new SpannableString(fromUser + "  " + content);
            // Unrecognized types get the same two-space text with no spans.
            return spanStr;
        }
    }

    /**
     * Has no bounds check; it throws for an index outside the list or when the list is null.
     */
    public VideoRecMsg getMessage(int position) {
        return messages.get(position);
    }

    /**
     * A null message is not added, but trimming, logging and the notify still run.
     */
    public void addMessage(VideoRecMsg message) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        if (message != null) {
            messages.add(message);
        }
        trimMessages();
        LogUtils.logError("test", "video msg count=" + messages.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever trimming shifts the list.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        // View-holder pattern: a new row gets its holder stored as the tag, and a recycled row
        // reads it back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_msg, parent, false);
            holder = new ChatViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        holder.position = position;

        VideoRecMsg message = getMessage(position);

        VideoRecData data = message.getData();
        // Both branches set the left margin and the icon visibility because recycled rows keep the
        // values from their previous message. With a logo the icon shows and the text sits 6dp in;
        // without one the icon is gone and the text sits 9dp in.
        if (data != null && !TextUtils.isEmpty(data.getLogo())) {
            // 左边控制下距离
            ((LinearLayout.LayoutParams) holder.content.getLayoutParams()).leftMargin = CommonUtils.dpToPx(6.0f);
            holder.rankIcon.setVisibility(View.VISIBLE);
            // 显示等级
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .displayImage(data.getLogo(), holder.rankIcon, displayOptions);
        } else {
            // 隐藏等级，左边空出来
            holder.rankIcon.setVisibility(View.GONE);
            // 左边控制下距离
            ((LinearLayout.LayoutParams) holder.content.getLayoutParams()).leftMargin = CommonUtils.dpToPx(9.0f);
        }

        // getData was already called on message above, so message is non-null here and spanStr is
        // non-null.
        SpannableString spanStr = buildMessageText(message);
        holder.content.setText(spanStr);

        // 背景
        if ("system".equalsIgnoreCase(message.getType())) {
            convertView.setBackgroundResource(0);
        } else if (spanStr != null && TextFormatter.measureTextWidth(holder.content, spanStr.toString()) > CommonUtils.dpToPx(257.0f)) {
            convertView.setBackgroundResource(R.drawable.shape_bg_corner_trans);
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_corner_half_trans);
        }

        return convertView;
    }
}
