/*
 * Handles a click on a row's set-default view. If the bound item is not already the default, it
 * marks the view selected at once and asks the action listener to make that item the default.
 */
package com.zalravex.app.business.mall.shipping_address.adapter;

import android.view.View;

class SetDefaultClickListener implements View.OnClickListener {
    final AddressViewHolder owner;
    final AddressViewHolder holder;

    SetDefaultClickListener(AddressViewHolder owner, AddressViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!owner.item.isDefaultAddress()) {
            holder.setDefaultView.setSelected(true);
            owner.adapter.actionListener.onSetDefault(owner.item);
        }
    }
}
