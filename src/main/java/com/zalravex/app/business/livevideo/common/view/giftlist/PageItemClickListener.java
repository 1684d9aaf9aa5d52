/*
 * Grid click handler for a ModulePageView that selects the tapped gift, tells other pages to clear
 * theirs, and reports the click.
 */
package com.zalravex.app.business.livevideo.common.view.giftlist;

import android.view.View;
import android.widget.AdapterView;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.model.eventbus.livevideo.AnchorGiftsEvent;
import com.zalravex.app.model.livevideo.AnchorGift;

import org.greenrobot.eventbus.EventBus;

class PageItemClickListener implements AdapterView.OnItemClickListener {
    final ModulePageView pageView;

    PageItemClickListener(ModulePageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.logError("test", "onItemClick position=" + position);
        AnchorGift module = pageView.modules.get(position);
        // Placeholder cells and the already selected cell are ignored, so a second tap never
        // toggles the selection off and no event or callback fires.
        if (module != ModuleMgrView.EMPTY_GIFT && pageView.adapter != null && pageView.adapter.getSelectedPosition() != position) {
            if (pageView.adapter != null) {
                pageView.adapter.setSelectedPosition(position);
            }
            EventBus.getDefault().post(new AnchorGiftsEvent(pageView.getPageNo()));
            if (pageView.itemClickListener != null) {
                // Index across pages: page 3 with pageSize 9 and position 1 gives 19.
                pageView.itemClickListener.onGiftClick(view, (pageView.pageNo - 1) * pageView.pageSize + position, module);
            }
        }
    }
}
