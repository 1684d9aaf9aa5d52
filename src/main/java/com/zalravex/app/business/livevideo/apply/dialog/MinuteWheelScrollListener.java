/*
 * Re-highlights the minute wheel's centred entry once scrolling stops, reading the minute text
 * from the popup's minute adapter; the scroll-start callback does nothing, so only the settled
 * position is styled.
 */
package com.zalravex.app.business.livevideo.apply.dialog;

import com.zalravex.app.common.view.wheel_view.OnWheelScrollListener;
import com.zalravex.app.common.view.wheel_view.WheelView;

class MinuteWheelScrollListener implements OnWheelScrollListener {
    final TimePickerPopup popup;

    MinuteWheelScrollListener(TimePickerPopup popup) {
        this.popup = popup;
    }

    public void onScrollingStarted(WheelView wheel) {
    }

    public void onScrollingFinished(WheelView wheel) {
        String currentText = (String) (popup.minuteAdapter
                .getItemText(wheel.getCurrentItem()));
        popup.highlightItem(currentText, popup.minuteAdapter);
    }
}
