/*
 * Drives the timed rotation of a VerticalScrollListView. Message 0 advances the view's current
 * index, shows the item it maps to and tells the change callback. It then schedules the next
 * message 0 after the interval while there are at least two items. Message 1 removes any pending
 * message 0, which halts the rotation.
 */
package com.zalravex.app.business.livevideo.common.view;

import android.os.Handler;
import android.os.Message;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;

class AutoScrollHandler extends Handler {
    final long interval;
    final VerticalScrollListView scrollView;

    AutoScrollHandler(VerticalScrollListView scrollView, long interval) {
        this.scrollView = scrollView;
        this.interval = interval;
    }

    @Override
    public void handleMessage(Message msg) {
        AppointLiveItem appointLiveItem;
        switch (msg.what) {
            case 0:
                if (scrollView.items != null && scrollView.items.size() > 0) {
                    // The index only grows and is reduced modulo the list size when read: with 3
                    // items, -1 becomes 0 and shows item 0, and index 5 shows item 2.
                    scrollView.currentIndex++;
                    appointLiveItem = scrollView.items.get(scrollView.currentIndex % scrollView.items.size());
                    scrollView.setItemData(appointLiveItem);
                    if (scrollView.itemChangeCallback != null) {
                        scrollView.itemChangeCallback.onAppointSelected(appointLiveItem);
                    }
                    LogUtils.logError("test currentId", scrollView.currentIndex + "");

                    // Scheduling goes through the view's current handler field. With a single item
                    // it is shown once and no further step is queued.
                    if (scrollView.currentIndex >= 0 && scrollView.items.size() > 1 && scrollView.autoScrollHandler != null) {
                        scrollView.autoScrollHandler.sendEmptyMessageDelayed(0, interval);
                    }
                }
                break;
            case 1:
                if (scrollView.autoScrollHandler != null) {
                    scrollView.autoScrollHandler.removeMessages(0);
                }
                break;
        }
    }

}
