/*
 * Subclass of the platform NumberPicker that accepts this package's OnValueChangeListener. It
 * wraps that listener in the platform listener type.
 */
package com.melrifen.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform number wheel, reporting changes through OnValueChangeListener.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads the platform setter, because the parameter type differs; passing null clears any
     * listener.
     */
    public void setOnValueChangedListener(final com.melrifen.numberpicker.OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                // Passes NumberPicker.this rather than picker, so the listener receives this
                // subclass type.
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
