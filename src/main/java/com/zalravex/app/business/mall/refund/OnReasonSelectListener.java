/*
 * Callback for the string confirmed in ReasonPickerDialog; the string can be null.
 */
package com.zalravex.app.business.mall.refund;

public interface OnReasonSelectListener {
    public void onSelect(String reason);
}
