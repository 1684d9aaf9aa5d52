package com.zalravex.app.common.view.wheel_view;

/**
 * Called when the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
