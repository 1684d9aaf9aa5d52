/*
 * Switches the charge screen to the custom amount when the amount field is tapped. All preset
 * views are deselected and selectedId becomes -1. The typed text is then checked again, so amount
 * matches what is in the field.
 */
package com.zalravex.app.business.charge;

import android.view.View;

class AmountClickListener implements View.OnClickListener {

    final ChargeActivity activity;

    AmountClickListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moneyInput.setSelected(true);
        activity.oneView.setSelected(false);
        activity.twoView.setSelected(false);
        activity.fiveView.setSelected(false);
        activity.tenView.setSelected(false);
        activity.selectedId = -1;
        String input = activity.moneyInput.getText().toString();
        activity.handleAmountInput(input);
    }
}
