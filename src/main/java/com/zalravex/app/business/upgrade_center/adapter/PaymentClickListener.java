/*
 * Click handler for one payment row: it tells the adapter's listener which payment was tapped,
 * then moves the adapter's selection there and redraws the list.
 */
package com.zalravex.app.business.upgrade_center.adapter;

import android.view.View;

class PaymentClickListener implements View.OnClickListener {

    final PaymentAdapter adapter;
    final int position;

    PaymentClickListener(PaymentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPaymentSelected(adapter.payments.get(position));
        adapter.setSelectedIndex(position);
    }
}
