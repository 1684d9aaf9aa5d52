/*
 * Gift-list click listener that ignores which gift was clicked and only asks the owning GiftDialog
 * to refresh its send button.
 */
package com.zalravex.app.business.livevideo.common.popup;

import android.view.View;

import com.zalravex.app.business.livevideo.common.view.giftlist.GiftClickExtListener;
import com.zalravex.app.model.livevideo.AnchorGift;

class GiftItemClickAdapter implements GiftClickExtListener {

    final GiftDialog owner;

    GiftItemClickAdapter(GiftDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onGiftClick(View v, int position, AnchorGift gift) {
        owner.refreshSendButton();
    }
}
