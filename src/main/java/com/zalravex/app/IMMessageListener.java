/*
 * Turns every chat SDK message callback into a NewNoticeEvent with a null payload on the default
 * EventBus. Subscribers therefore learn only that something changed, never which message or what
 * kind. The message lists and the change object are not read, so an empty list still triggers a
 * post. Only the two receive callbacks also write a log line.
 */
package com.zalravex.app;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.model.eventbus.contact.NewNoticeEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class IMMessageListener implements EMMessageListener {
    final MainActivity activity;

    IMMessageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageReceived(List<EMMessage> msgs) {//接收了消息
        LogUtils.logError("test", "addIMMessageListener:onMessageReceived().....");
        EventBus.getDefault().post(new NewNoticeEvent(null));
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> msgs) {//接收了命令消息
        LogUtils.logError("test", "addIMMessageListener:onCmdMessageReceived().....");
        EventBus.getDefault().post(new NewNoticeEvent(null));
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> msgs) {//消息被已读
        EventBus.getDefault().post(new NewNoticeEvent(null));
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> msgs) {
        EventBus.getDefault().post(new NewNoticeEvent(null));
    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object change) {
        EventBus.getDefault().post(new NewNoticeEvent(null));
    }
}
