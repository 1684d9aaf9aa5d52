/*
 * Linear container for live-stream gift messages that hands each message to a GiftMsgManager built
 * with this layout, and animates its child changes through a default LayoutTransition. Callers
 * push messages with addGift, call clearGifts to invoke the manager's scheduleNext, and call
 * release when done; after release the manager reference is null, so addGift and clearGifts then
 * do nothing.
 */
package com.zalravex.app.business.livevideo.common.view.gift;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.livevideo.common.popup.LiveChatClient;
import com.zalravex.app.business.livevideo.common.message.GiftMsgManager;
import com.zalravex.app.model.livevideo.VideoRecMsg;

public class GiftLayout extends LinearLayout {
    private GiftMsgManager giftManager;

    public GiftLayout(Context context) {
        this(context, null);
    }

    public GiftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutTransition transition = new LayoutTransition();
        setLayoutTransition(transition);
        giftManager = new GiftMsgManager(getContext(), this);
    }

    public void clearGifts() {
        if (giftManager != null) {
            giftManager.scheduleNext();
        }
    }

    public void addGift(VideoRecMsg msg) {
        if (msg != null && giftManager != null) {
            LogUtils.logError(LiveChatClient.TAG, "gift add .... msg=" + msg);
            giftManager.addGiftMsg(msg);
        }
    }

    public void release() {
        if (giftManager != null) {
            giftManager.release();
            // Dropping the reference is what turns later calls into no-ops; a second release does
            // nothing.
            giftManager = null;
        }
    }
}
