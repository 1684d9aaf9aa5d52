/*
 * Chat-room listener that routes incoming room messages into the menu fragment. Connect, receive,
 * join, gift and system events append a message to the chat list, and gifts also go to the gift
 * layout when it exists. Cart, focus and share messages are handed to CartFocusShareMsgManager
 * instead. onMessage ignores its message, and errors are posted to the main thread.
 */
package com.zalravex.app.business.livevideo.play;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.common.message.CartFocusShareMsgManager;
import com.zalravex.app.business.livevideo.common.popup.LiveChatClient;
import com.zalravex.app.business.livevideo.common.popup.VideoRecListener;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.livevideo.VideoRecMsg;

/**
 * 聊天室相关消息
 */
class RoomMessageListener implements VideoRecListener
{
    final VideoPlayMenuFragment host;

    RoomMessageListener(VideoPlayMenuFragment fragment)
    {
        super();
        host = fragment;
    }

    @Override
    public void onConnect(VideoRecMsg msg)
    {
        // On connect the incoming message is not shown; a locally built join notice carrying the
        // current user's name is appended instead.
        host.appendChatMessage(LiveChatClient.getInstance().buildJoinMessage(UserSession.getInstance().getUserName()));
    }

    @Override
    public void onReceive(VideoRecMsg msg)
    {
        host.appendChatMessage(msg);
    }


    @Override
    public void onJoin(VideoRecMsg msg)
    {
        host.appendChatMessage(msg);
    }

    @Override
    public void onMessage(VideoRecMsg msg)
    {

    }

    @Override
    public void onGift(VideoRecMsg msg)
    {
        // The gift layout may be null, but the gift is still appended to the chat.
        if (host.giftLayout != null)
            host.giftLayout.addGift(msg);

        host.appendChatMessage(msg);
    }

    @Override
    public void onCart(VideoRecMsg msg)
    {
        CartFocusShareMsgManager.getInstance().addMsg(msg);
    }

    @Override
    public void onFocus(VideoRecMsg msg)
    {
        CartFocusShareMsgManager.getInstance().addMsg(msg);
    }

    @Override
    public void onShare(VideoRecMsg msg)
    {
        CartFocusShareMsgManager.getInstance().addMsg(msg);
    }

    @Override
    public void onSystem(VideoRecMsg msg)
    {
        host.appendChatMessage(msg);
    }

    @Override
    public void onError(VideoRecMsg msg)
    {
        // A null error message is dropped; any other is handed, with this listener, to
        // ContentDispatchRunnable on the main thread.
        if (msg != null)
            SocietyApplication.postToMainThread(new ContentDispatchRunnable(this,msg));
    }
}
