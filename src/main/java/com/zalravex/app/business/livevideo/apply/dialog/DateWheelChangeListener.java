/*
 * Re-highlights the date wheel's centred entry each time its index changes, reading its text
 * through the popup's date adapter and restyling matching views with highlightItem.
 */
package com.zalravex.app.business.livevideo.apply.dialog;

import com.zalravex.app.common.view.wheel_view.OnWheelChangedListener;
import com.zalravex.app.common.view.wheel_view.WheelView;

class DateWheelChangeListener implements OnWheelChangedListener {
    final TimePickerPopup popup;

    DateWheelChangeListener(TimePickerPopup popup) {
        this.popup = popup;
    }

    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        String currentText = (String) popup.dateAdapter.getItemText(wheel.getCurrentItem());
        popup.highlightItem(currentText, popup.dateAdapter);
    }
}
