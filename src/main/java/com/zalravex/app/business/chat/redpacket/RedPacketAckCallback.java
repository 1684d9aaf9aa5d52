/*
 * Status callback for the group take-notice command message. On success it builds the take text
 * and stores a matching text record in the group conversation, with the attributes the ack chat
 * row reads. It then forwards success to the wrapped callback. Errors pass straight through and
 * progress is ignored. All state is fixed at construction.
 */
package com.zalravex.app.business.chat.redpacket;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.melrifen.base.util.LogUtils;

import java.util.UUID;

final class RedPacketAckCallback implements EMCallBack {

    final EMMessage message;
    final String senderId;
    final String senderName;
    final String receiverId;
    final String receiverName;
    final boolean isEnd;
    final EMMessage ackMessage;
    final EMCallBack callback;

    RedPacketAckCallback(EMMessage message,
                         String senderId,
                         String senderName,
                         String receiverId,
                         String receiverName,
                         boolean isEnd,
                         EMMessage ackMessage,
                         EMCallBack callback)
    {
        this.message = message;
        this.senderId = senderId;
        this.senderName = senderName;
        this.receiverId = receiverId;
        this.receiverName = receiverName;
        this.isEnd = isEnd;
        this.ackMessage = ackMessage;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // The wording follows the direction of the original packet message, not the direction of
        // the command message.
        String content = RedPacketMessages.buildTakeRedPacketText(message, senderId, senderName, receiverId, receiverName, isEnd);
        EMMessage recordMessage = EMMessage.createTxtSendMessage(content, message.getTo());
        LogUtils.logError("test", "----------输出消息" + content);
        recordMessage.setChatType(EMMessage.ChatType.GroupChat);
        recordMessage.setFrom(message.getFrom());
        recordMessage.setTo(message.getTo());
        // A fresh random id keeps the record from sharing an id with the packet or command
        // message.
        recordMessage.setMsgId(UUID.randomUUID().toString());
        // Using the command message's time places the record at the moment the notice was sent.
        recordMessage.setMsgTime(ackMessage.getMsgTime());
        recordMessage.setUnread(false);
        // Marked as sent, so the ack chat row takes its outgoing branch.
        recordMessage.setDirection(EMMessage.Direct.SEND);
        recordMessage.setAttribute("78s_is_open_red_packet_msg", true);
        recordMessage.setAttribute("78s_red_packet_sender", senderName);
        recordMessage.setAttribute("78s_red_packet_receiver", receiverName);
        recordMessage.setAttribute("78s_red_packet_sender_id", senderId);
        recordMessage.setAttribute("78s_red_packet_is_end", isEnd);
        // The record is stored locally in the conversation rather than sent.
        EMClient.getInstance().chatManager().saveMessage(recordMessage);
        // The caller hears of success only after the record has been saved.
        callback.onSuccess();
    }

    @Override
    public void onError(int i, String s) {
        // On failure no record is saved and the code and text reach the caller unchanged.
        callback.onError(i, s);
    }

    @Override
    public void onProgress(int i, String s) {

    }
}
