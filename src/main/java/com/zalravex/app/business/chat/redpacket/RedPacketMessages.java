/*
 * Creates and routes red packet messages for chat. A packet is sent as a text message whose
 * attributes carry its id, type, description and creator. Taking a packet is announced by
 * sendTakeRedPacketMessage: as a text notice in single chat, or as a group command whose callback
 * saves a local record. saveTakeRedPacketRecord handles such a notice on the receiving side, and
 * buildTakeRedPacketText picks the wording for those records. The attribute keys written here are
 * the ones the chat rows read.
 */
package com.zalravex.app.business.chat.redpacket;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.login.UserSession;

import java.util.UUID;

public class RedPacketMessages {

    public static EMMessage createRedPacketMessage(Context context, Intent intent, String to)
    {
        // Stays null, and is returned as null, when the intent is null or has no packet id extra.
        EMMessage message = null;
        if (intent != null && intent.hasExtra("78s_red_packet_id")) {
            String packetID = intent.getStringExtra("78s_red_packet_id");
            String packetForID = intent.getStringExtra("78s_red_packet_for_id");
            // A missing type extra is stored as -1.
            int packetType = intent.getIntExtra("78s_red_packet_type", -1);
            String desc = intent.getStringExtra("78s_red_packet_desc");
            String name = SocietyApplication.getAppResources().getString(R.string.red_packet_msg_name);
            // The body is the bracketed name followed by the description, so name "P" and
            // description "hi" give "[P]hi".
            message = EMMessage.createTxtSendMessage("[" + name + "]" + desc, to);
            message.setAttribute("78s_red_packet_name", name);
            message.setAttribute("78s_is_red_packet_msg", true);
            message.setAttribute("78s_red_packet_desc", desc);
            message.setAttribute("78s_red_packet_id", packetID);
            message.setAttribute("78s_red_packet_type", packetType);
            message.setAttribute("78s_red_packet_for_id", packetForID);
            // Records the logged-in session user's id as the packet's creator.
            message.setAttribute("78s_red_packet_user_id", UserSession.getInstance().getUserId());
        }

        return message;
    }

    /**
     * Reads a take notice built by the group branch of sendTakeRedPacketMessage and saves a local
     * text record of it. This happens only when the logged-in user is the packet's sender and
     * someone else took it.
     */
    public static void saveTakeRedPacketRecord(EMMessage message)
    {
        String sender = message.getStringAttribute("78s_red_packet_sender", "");
        String receiver = message.getStringAttribute("78s_red_packet_receiver", "");
        String senderID = message.getStringAttribute("78s_red_packet_sender_id", "");
        String receiverID = message.getStringAttribute("78s_red_packet_receiver_id", "");
        String groupID = message.getStringAttribute("78s_red_packet_group_id", "");
        boolean isEnd = message.getBooleanAttribute("78s_red_packet_is_end", false);

        String currentUser = EMClient.getInstance().getCurrentUser();
        LogUtils.logError("test", "----------currentUser" + currentUser  + "isend" + isEnd);
        if(currentUser.equals(senderID)){
            if(!receiverID.equals(senderID)){
                EMMessage recordMessage = EMMessage.createTxtSendMessage(buildTakeRedPacketText(message, senderID, sender, receiverID, receiver, isEnd), groupID);
                recordMessage.setChatType(EMMessage.ChatType.GroupChat);
                recordMessage.setFrom(message.getFrom());
                // Falls back to the notice's own recipient when it carries no group id.
                if (TextUtils.isEmpty(groupID)) {
                    recordMessage.setTo(message.getTo());
                } else {
                    recordMessage.setTo(groupID);
                }

                recordMessage.setMsgId(UUID.randomUUID().toString());
                recordMessage.setMsgTime(message.getMsgTime());
                // Stored as received, so the ack chat row takes its incoming branch.
                recordMessage.setDirection(EMMessage.Direct.RECEIVE);
                recordMessage.setUnread(false);
                recordMessage.setAttribute("78s_is_open_red_packet_msg", true);
                recordMessage.setAttribute("78s_red_packet_sender", sender);
                recordMessage.setAttribute("78s_red_packet_receiver", receiver);
                recordMessage.setAttribute("78s_red_packet_sender_id", senderID);
                recordMessage.setAttribute("78s_red_packet_is_end", isEnd);
                EMClient.getInstance().chatManager().saveMessage(recordMessage);
            }
        }
    }

    /**
     * Announces that the current user took a packet. receiverID and receiverName are written as
     * the packet sender's id and name, while the logged-in user and session name are written as
     * the receiver.
     */
    public static void sendTakeRedPacketMessage(EMMessage message,
                                                int chatType,
                                                String toChatUsername,
                                                String receiverID,
                                                String receiverName,
                                                boolean isEnd,
                                                EMCallBack callBack)
    {
        LogUtils.logError("test", "chatType=" + chatType + ", toChatUsername=" + toChatUsername+ ", senderId=" + receiverID+ ", senderNickname=" + receiverName + ", isEnd=" + isEnd);
        String currentUser = EMClient.getInstance().getCurrentUser();
        String senderNickname = UserSession.getInstance().getUserName();
        // 1 is a single chat; anything else is handled as a group chat
        if (chatType == 1) {
            // Single chat sends a text notice filled with the session name; no status callback is
            // set in this branch.
            EMMessage ackMessage = EMMessage.createTxtSendMessage(String.format(
                    SocietyApplication.getAppResources().getString(R.string.red_packet_msg_someone_take_red_packet),
                    senderNickname), toChatUsername);
            ackMessage.setAttribute("78s_is_open_red_packet_msg", true);
            ackMessage.setAttribute("78s_red_packet_receiver", senderNickname);
            ackMessage.setAttribute("78s_red_packet_sender", receiverName);
            EMClient.getInstance().chatManager().sendMessage(ackMessage);
        } else {
            // Group chat sends a command carrying the refresh action to the packet's group, rather
            // than a visible text message.
            EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
            cmdMessage.setChatType(EMMessage.ChatType.GroupChat);
            cmdMessage.addBody(new EMCmdMessageBody("refresh_group_red_packet_action"));
            cmdMessage.setReceipt(message.getTo());
            cmdMessage.setAttribute("78s_is_open_red_packet_msg", true);
            cmdMessage.setAttribute("78s_red_packet_sender", receiverName);
            cmdMessage.setAttribute("78s_red_packet_receiver", senderNickname);
            cmdMessage.setAttribute("78s_red_packet_sender_id", receiverID);
            cmdMessage.setAttribute("78s_red_packet_receiver_id", currentUser);
            // The group id lets receivers address their local record to the right conversation.
            cmdMessage.setAttribute("78s_red_packet_group_id", message.getTo());
            cmdMessage.setAttribute("78s_red_packet_is_end", isEnd);
            // The callback is attached before sending so it receives the send result. On success
            // it saves the record on this device and then calls callBack.
            cmdMessage.setMessageStatusCallback(new RedPacketAckCallback(message, receiverID, receiverName, currentUser, senderNickname, isEnd, cmdMessage, callBack));
            EMClient.getInstance().chatManager().sendMessage(cmdMessage);
        }
    }

      /**
       * Returns an empty string unless both ids are non-empty and the message is present. For an
       * outgoing message, a logged-in sender gets the own-packet text (end variant when isEnd),
       * and anyone else gets the took-someone's-packet text with the sender name. For an incoming
       * message, a logged-in receiver gets that same took text, and anyone else gets the
       * someone-took text with the receiver name (end variant when isEnd).
       */
      static String buildTakeRedPacketText(EMMessage message,
                                                   String senderId,
                                                   String sender,
                                                   String receiverId,
                                                   String receiver,
                                                   boolean isEnd)
      {
          String content = "";
          if (!TextUtils.isEmpty(senderId) && (message != null) && !TextUtils.isEmpty(receiverId)) {
              String loginedUser = EMClient.getInstance().getCurrentUser();
              if (message.direct() == EMMessage.Direct.SEND) {
                  if (senderId.equals(loginedUser)) {
                      content = isEnd ? SocietyApplication.getAppResources().getString(R.string.red_packet_msg_take_red_packet_end)
                              : SocietyApplication.getAppResources().getString(R.string.red_packet_msg_take_red_packet);
                  } else {
                      content = SocietyApplication.getAppResources().getString(R.string.red_packet_msg_take_someone_red_packet, sender);
                  }
              } else {
                  // For example, an incoming message with receiverId "u2" while "u2" is logged in
                  // yields the took-someone's-packet string formatted with sender.
                  if (receiverId.equals(loginedUser)) {
                      content = SocietyApplication.getAppResources().getString(R.string.red_packet_msg_take_someone_red_packet, sender);
                  } else {
                      content = isEnd ? SocietyApplication.getAppResources().getString(R.string.red_packet_msg_someone_take_red_packet_end, receiver)
                              : SocietyApplication.getAppResources().getString(R.string.red_packet_msg_someone_take_red_packet, receiver);
                  }
              }

              LogUtils.logError("test", "red packet content=" + content);
          }
          return content;
      }
}
