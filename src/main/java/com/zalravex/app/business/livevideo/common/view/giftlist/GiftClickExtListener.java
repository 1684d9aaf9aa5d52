/*
 * Callback taking the clicked cell view, the gift's index counted across all pages, and the gift.
 */
package com.zalravex.app.business.livevideo.common.view.giftlist;

import android.view.View;

import com.zalravex.app.model.livevideo.AnchorGift;

/**
 * 模块点击事件
 */
public interface GiftClickExtListener {
    public void onGiftClick(View v, int position, AnchorGift gift);
}
