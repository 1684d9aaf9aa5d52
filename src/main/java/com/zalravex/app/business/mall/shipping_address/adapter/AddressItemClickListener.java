/*
 * Forwards a click on an address row's layout to the adapter's action listener, reporting the item
 * bound to that holder at click time as the selection.
 */
package com.zalravex.app.business.mall.shipping_address.adapter;

import android.view.View;

class AddressItemClickListener implements View.OnClickListener {
    final AddressViewHolder holder;

    AddressItemClickListener(AddressViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.actionListener.onSelect(holder.item);
    }
}
