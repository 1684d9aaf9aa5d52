/*
 * Re-highlights the minute wheel's centred entry each time its index changes, reading the minute
 * text through the popup's minute adapter and restyling matching views with highlightItem.
 */
package com.zalravex.app.business.livevideo.apply.dialog;

import com.zalravex.app.common.view.wheel_view.OnWheelChangedListener;
import com.zalravex.app.common.view.wheel_view.WheelView;

class MinuteWheelChangeListener implements OnWheelChangedListener {
    final TimePickerPopup popup;

    MinuteWheelChangeListener(TimePickerPopup popup) {
        this.popup = popup;
    }

    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        String currentText = (String) (popup.minuteAdapter
                .getItemText(wheel.getCurrentItem()));
        popup.highlightItem(currentText, popup.minuteAdapter);
    }
}
