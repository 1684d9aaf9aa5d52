/*
 * Handles SCROLL_MESSAGE on its looper thread by scrolling the owning task's list view, and
 * fetches the adapter again if it is null.
 */
package com.zalravex.app.business.livevideo.common.popup;

import android.os.Handler;
import android.os.Message;

import com.melrifen.base.util.LogUtils;

class ScrollHandler extends Handler {

    static final int SCROLL_MESSAGE = 11;
    final AutoScrollTask owner;

    ScrollHandler(AutoScrollTask task) {
        owner = task;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.listView != null) {
            if (msg != null && msg.what == ScrollHandler.SCROLL_MESSAGE) {
                if (owner.adapter == null) owner.adapter = owner.listView.getAdapter();
                if (owner.adapter != null) {
                    int size = owner.adapter.getCount();
                    int firstPosition = owner.listView.getFirstVisiblePosition();
                    // When the first visible item is the last one, the list jumps to the end,
                    // scrolls a further scrollDistance px in 100 ms and pauses the task.
                    if (size == (firstPosition + 1)) {
                        owner.listView.smoothScrollToPosition(size);
                        owner.listView.smoothScrollBy(owner.scrollDistance, 100);
                        owner.setPaused(true);
                    } else {
                        // Otherwise it scrolls one scrollStep per remaining item at 100 ms each;
                        // for example, 10 items with first visible 6 gives showCount 4, so 4 *
                        // scrollStep px over 400 ms.
                        int showCount = size - firstPosition;
                        LogUtils.logError("test", "count=" + size + ", showCount=" + showCount + ", firstPosition=" + firstPosition);
                        owner.listView.smoothScrollBy(owner.scrollStep * showCount, showCount * 100);
                    }
                }
            }
        }
    }
}
