/*
 * Shows the chat row for a notice that a red packet was taken. The inflate hook adds the ack
 * layout only for messages flagged as open-red-packet notices. The find hook binds the money text
 * view. The set-up hook fills that view with a localized string chosen by message direction, chat
 * type, the sender id compared with the logged-in user, and the is-end flag, with the sender or
 * receiver name formatted in.
 */
package com.zalravex.app.business.chat.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;

/**
 * 显示领取红包的消息.<br>
 */
public class RedPacketAckChatRow extends EaseChatRow
{
	private TextView moneyView;


	public RedPacketAckChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflateView() {
        // Messages without this flag, which defaults to false, get no layout added to the row.
        boolean isAckMessage = message.getBooleanAttribute("78s_is_open_red_packet_msg", false);
        if (isAckMessage) {
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                    R.layout.em_row_red_packet_ack_message : R.layout.em_row_red_packet_ack_message, this);
        }
	}

	@Override
	protected void onFindViewById() {
        moneyView = (TextView) findViewById(R.id.ease_tv_money_msg);
	}

	@Override
	protected void onSetUpView() {
        if (message != null) {
            LogUtils.logError("test", "msg id =" + message.getMsgId() + ", content=" + message.getUserName());
            String loginedUser = EMClient.getInstance().getCurrentUser();
            // Missing attributes default to an empty string or false, so an absent name is
            // formatted in as empty text.
            String sender = message.getStringAttribute("78s_red_packet_sender", "");
            String receiver = message.getStringAttribute("78s_red_packet_receiver", "");
            boolean isEnd = message.getBooleanAttribute("78s_red_packet_is_end", false);
            // Outgoing notices name the sender, except when the logged-in user sent the packet in
            // a group; incoming notices name the receiver.
            if (message.direct() == EMMessage.Direct.SEND) {
                if (message.getChatType().equals(EMMessage.ChatType.GroupChat)) {
                    // The sender id is compared with the logged-in user only in group chat. On a
                    // match the own-packet text is shown, or its end variant when the is-end flag
                    // is set.
                    if (message.getStringAttribute("78s_red_packet_sender_id", "").equals(loginedUser)) {
                        if (isEnd) {
                            moneyView.setText(R.string.red_packet_msg_take_red_packet_end);
                        } else {
                            moneyView.setText(R.string.red_packet_msg_take_red_packet);
                        }
                    } else {
                        moneyView.setText(String.format(getResources().getString(R.string.red_packet_msg_take_someone_red_packet), sender));
                    }
                } else {
                    moneyView.setText(String.format(getResources().getString(R.string.red_packet_msg_take_someone_red_packet), sender));
                }
            } else {
                // Incoming notices use the end variant when the flag is set. For example, receiver
                // "B" with the flag set gives the someone-take-end string formatted with B.
                if (isEnd) {
                    moneyView.setText(String.format(getResources().getString(R.string.red_packet_msg_someone_take_red_packet_end), receiver));
                } else {
                    moneyView.setText(String.format(getResources().getString(R.string.red_packet_msg_someone_take_red_packet), receiver));
                }
            }
        }
	}

	@Override
	protected void onUpdateView() {
	}

	@Override
	protected void onBubbleClick() {

	}


}
