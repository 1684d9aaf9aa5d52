/*
 * Re-highlights the date wheel's centred entry once scrolling stops, reading its text from the
 * popup's date adapter; the scroll-start callback does nothing, so only the settled position is
 * styled.
 */
package com.zalravex.app.business.livevideo.apply.dialog;

import com.zalravex.app.common.view.wheel_view.OnWheelScrollListener;
import com.zalravex.app.common.view.wheel_view.WheelView;

class DateWheelScrollListener implements OnWheelScrollListener {
    final TimePickerPopup popup;

    DateWheelScrollListener(TimePickerPopup popup) {
        this.popup = popup;
    }

    public void onScrollingStarted(WheelView wheel) {
    }

    public void onScrollingFinished(WheelView wheel) {
        String currentText = (String) popup.dateAdapter
                .getItemText(wheel.getCurrentItem());
        popup.highlightItem(currentText, popup.dateAdapter);
    }
}
