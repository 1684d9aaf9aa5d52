/*
 * Routes incoming live messages by kind. Join, chat and system messages go to the fragment's list
 * through showMessage, and gifts also go to the gift layout first. Cart, focus and share messages
 * go to the CartFocusShareMsgManager singleton, and connect and receive callbacks are ignored.
 */
package com.zalravex.app.business.livevideo.push;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.common.popup.VideoRecListener;
import com.zalravex.app.business.livevideo.common.message.CartFocusShareMsgManager;
import com.zalravex.app.model.livevideo.VideoRecMsg;

/**
 * 视频消息回调处理
 */

class VideoRecMsgHandler implements VideoRecListener {
    final PushVideoMenuFragment fragment;
    VideoRecMsgHandler(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onConnect(VideoRecMsg msg) {
    }
    @Override
    public void onJoin(VideoRecMsg msg) {
        fragment.showMessage(msg);
    }
    @Override
    public void onMessage(VideoRecMsg msg) {
        fragment.showMessage(msg);
    }
    @Override
    public void onReceive(VideoRecMsg msg) {
    }
    @Override
    public void onGift(VideoRecMsg msg) {
        // The gift is added only when the layout exists; the message is listed either way.
        if (fragment.giftLayout != null) {
            fragment.giftLayout.addGift(msg);
        }
        fragment.showMessage(msg);
    }
    @Override
    public void onCart(VideoRecMsg msg) {
        CartFocusShareMsgManager.getInstance().addMsg(msg);
    }
    @Override
    public void onFocus(VideoRecMsg msg) {
        CartFocusShareMsgManager.getInstance().addMsg(msg);
    }
    @Override
    public void onShare(VideoRecMsg msg) {
        CartFocusShareMsgManager.getInstance().addMsg(msg);
    }
    @Override
    public void onSystem(VideoRecMsg msg) {
        fragment.showMessage(msg);
    }
    @Override
    public void onError(VideoRecMsg msg) {
        // An error with a message shows its content as a toast on the main thread; a null message
        // is dropped.
        if (msg != null) {
            SocietyApplication.postToMainThread(new ShowMessageContentTask(this, msg));
        }
    }
}
