/*
 * Drives VerticalScrollTextView's rotating text. Message 0 advances currentIndex, shows the text
 * at that index modulo the list size, and schedules another message 0 after intervalMillis, so the
 * cycle repeats. Message 1 removes any pending message 0 to stop the cycle. Rescheduling goes
 * through the view's scrollHandler, so the cycle continues only while that field is set.
 */
package com.melrifen.base.ui;

import android.os.Handler;
import android.os.Message;

class VerticalScrollTextHandler extends Handler {
    final VerticalScrollTextView view;
    final long intervalMillis;

    VerticalScrollTextHandler(VerticalScrollTextView view, long intervalMillis) {
        this.view = view;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (view.textList != null && view.textList.size() > 0) {
                    // The index keeps growing and the modulo maps it into range: 5 with 2 texts
                    // shows text 1.
                    view.currentIndex++;
                    view.setText(view.textList.get(view.currentIndex % view.textList.size()));
                }
                if (view.scrollHandler != null) {
                    view.scrollHandler.sendEmptyMessageDelayed(0, intervalMillis);
                }
                break;
            case 1:
                if (view.scrollHandler != null) {
                    view.scrollHandler.removeMessages(0);
                }
                break;
            default:
                break;
        }
    }
}
