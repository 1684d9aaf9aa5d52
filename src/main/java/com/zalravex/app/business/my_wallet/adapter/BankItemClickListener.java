/*
 * Handles a tap on a bank row's name. It highlights that name right away, stores the position in
 * the adapter, redraws the list and reports the chosen bank to the adapter's listener.
 */
package com.zalravex.app.business.my_wallet.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalravex.app.R;

class BankItemClickListener implements View.OnClickListener {

    final SelectBankAdapter adapter;
    final int position;
    final BankViewHolder holder;

    BankItemClickListener(SelectBankAdapter adapter, int position, BankViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Tapping the row that is already selected does nothing, so the listener fires only when
        // the selection moves to a different position.
        if (adapter.selectedPosition != position) {
            holder.nameView.setSelected(true);
            Drawable drawable = adapter.context.getResources().getDrawable(R.drawable.icon_task_rwhover);
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            adapter.listener.onBankSelected(adapter.banks.get(position));
        }
    }
}
