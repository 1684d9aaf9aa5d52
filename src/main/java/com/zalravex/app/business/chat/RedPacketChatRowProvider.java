/*
 * Supplies EaseUI custom rows for text messages flagged by boolean attributes: red packet,
 * packet-opened acknowledgment and friend-agree messages. getCustomChatRow and
 * getCustomChatRowType test the flags in the same order, so a message carrying several flags gets
 * the row and the type of the first one. Unflagged or non-text messages get a null row and type 0.
 */
package com.zalravex.app.business.chat;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.zalravex.app.business.chat.chatrow.RedPacketAckChatRow;
import com.zalravex.app.business.chat.chatrow.RedPacketChatRow;

final class RedPacketChatRowProvider implements EaseCustomChatRowProvider {
    final RedPacketChatFragment chatFragment;

    RedPacketChatRowProvider(RedPacketChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    /**
     * 获取消息布局
     */
    @Override
    public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
        EMMessage.Type type = message.getType();
        if (type == EMMessage.Type.TXT) {
            boolean isRedPacket = message.getBooleanAttribute("78s_is_red_packet_msg", false);
            if (isRedPacket) {
                //布局
                return new RedPacketChatRow(chatFragment.getActivity(), message, position, adapter);
            }
            boolean isOpenRedPacket = message.getBooleanAttribute("78s_is_open_red_packet_msg", false);
            if (isOpenRedPacket) {
                //布局
                return new RedPacketAckChatRow(chatFragment.getActivity(), message, position, adapter);
            }
            boolean isAgreeFriend = message.getBooleanAttribute("78s_is_agree_friend", false);
            if (isAgreeFriend) {
                //布局
                return new EaseChatRowText(chatFragment.getActivity(), message, position, adapter);
            }
        }
        return null;
    }

    /**
     * row总数，根据getCustomChatRowType返回的type区别
     */
    @Override
    public int getCustomChatRowTypeCount() {
        //红包消息：1，2；领取红包消息：3，4；同意添加好友消息：5，6
        return 6;
    }

    /**
     * 自定义消息类型
     */
    @Override
    public int getCustomChatRowType(EMMessage message) {
        // Each kind uses a pair of type numbers split by direction, six in total, matching
        // getCustomChatRowTypeCount. A received red packet is 1 and a sent one is 2. The other two
        // kinds give the higher number to received messages: a received open-packet message is 4
        // and a sent one is 3.
        EMMessage.Type type = message.getType();
        if (type == EMMessage.Type.TXT) {
            boolean isRedPacket = message.getBooleanAttribute("78s_is_red_packet_msg", false);
            if (isRedPacket) {
                return message.direct() == EMMessage.Direct.RECEIVE ? 1 : 2;
            }
            boolean isOpenRedPacket = message.getBooleanAttribute("78s_is_open_red_packet_msg", false);
            if (isOpenRedPacket) {
                return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
            }
            boolean isAgreeFriend = message.getBooleanAttribute("78s_is_agree_friend", false);
            if (isAgreeFriend) {
                return message.direct() == EMMessage.Direct.RECEIVE ? 6 : 5;
            }
        }
        // Type 0 covers every message that matched none of the flags.
        return 0;
    }
}
