/*
 * Shows a red packet message as a chat bubble. Inflation picks the received or sent layout by
 * message direction, but only for messages carrying the red-packet flag. The description text view
 * is then bound, and set-up copies the description attribute into it.
 */
package com.zalravex.app.business.chat.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.zalravex.app.R;

/**
 * 构造红包聊天界面类对象
 *
 */
public class RedPacketChatRow extends EaseChatRow {
	
	private TextView descView;
	
	public RedPacketChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflateView() {
        boolean isRedPacketMessage = message.getBooleanAttribute("78s_is_red_packet_msg", false);
        if (isRedPacketMessage) {
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                    R.layout.em_row_received_red_packet : R.layout.em_row_sent_red_packet, this);
        }
	}

	@Override
	protected void onFindViewById() {
        descView = (TextView) findViewById(R.id.tv_red_package_desc);
	}

	@Override
	protected void onSetUpView() {
        if (message != null) {
            String packetDesc = message.getStringAttribute("78s_red_packet_desc", "");
            // The view is absent when no layout was inflated for an unflagged message, so the text
            // is set only if the view was found.
            if (descView != null) {
                descView.setText(packetDesc);
            }
        }
	}

	@Override
	protected void onBubbleClick() {

	}
	
	@Override
	protected void onUpdateView() {
		// Refreshes every row of the list through the adapter, not only this one.
		if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
	}
}
