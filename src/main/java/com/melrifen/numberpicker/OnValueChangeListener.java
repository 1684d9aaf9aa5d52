package com.melrifen.numberpicker;

/**
 * Called when a NumberPicker's value changes.
 */
public interface OnValueChangeListener {
    void onValueChange(NumberPicker picker, int oldVal, int newVal);
}
