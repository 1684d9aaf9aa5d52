/*
 * Forwards chat SDK message callbacks to ContactMessageFragment. Newly received normal or command
 * messages start a full reload through loadData(false, false), which shows no loading view and
 * does not rebuild the header. Changed messages and delivery or read acknowledgements only re-post
 * the current records to the adapter via refreshList.
 */
package com.zalravex.app.business.contact;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.melrifen.base.util.LogUtils;

import java.util.List;

class ChatMessageListener implements EMMessageListener {
    final ContactMessageFragment owner;

    ChatMessageListener(ContactMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        LogUtils.logError("test", "addIMMessageListener:onCmdMessageReceived().....");
        owner.loadData(false, false);
    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {
        owner.refreshList();
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> list) {
        owner.refreshList();
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {
        owner.refreshList();
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        LogUtils.logError("test", "addIMMessageListener:onMessageReceived().....");
        owner.loadData(false, false);
    }
}
