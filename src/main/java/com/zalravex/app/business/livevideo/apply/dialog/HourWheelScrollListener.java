/*
 * Re-highlights the hour wheel's centred entry once scrolling stops, reading the two-digit hour
 * from the popup's hour adapter; the scroll-start callback does nothing, so only the settled
 * position is styled.
 */
package com.zalravex.app.business.livevideo.apply.dialog;

import com.zalravex.app.common.view.wheel_view.OnWheelScrollListener;
import com.zalravex.app.common.view.wheel_view.WheelView;

class HourWheelScrollListener implements OnWheelScrollListener {
    final TimePickerPopup popup;

    HourWheelScrollListener(TimePickerPopup popup) {
        this.popup = popup;
    }

    public void onScrollingStarted(WheelView wheel) {
    }

    public void onScrollingFinished(WheelView wheel) {
        String currentText = (String) (popup.hourAdapter
                .getItemText(wheel.getCurrentItem()));
        popup.highlightItem(currentText, popup.hourAdapter);
    }
}
