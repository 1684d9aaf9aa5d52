/*
 * Same click callback shape, used by ModuleFragment grids through FragmentItemClickListener.
 */
package com.zalravex.app.business.livevideo.common.view.giftlist;

import android.view.View;

import com.zalravex.app.model.livevideo.AnchorGift;

public interface GiftClickListener {
    public void onGiftClick(View v, int position, AnchorGift gift);
}
