/*
 * Holds the views of one shipping-address row and sends its clicks to the owning adapter's action
 * listener. The constructor finds the child views and attaches listeners once. The adapter later
 * fills item and position on each bind, so every click reports whichever item is bound at that
 * moment. Edit and delete clicks are handled here by view id, while set-default and whole-layout
 * clicks go through their own listener objects.
 */
package com.zalravex.app.business.mall.shipping_address.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.mall.address.AddressItem;

public class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ShipAddressAdapter adapter;

    public AddressViewHolder(ShipAddressAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        initViews(this, itemView);
    }

    /**
     * Replaced by the adapter on every bind, because a recycled holder shows different items over
     * time.
     */
    public AddressItem item;
    public int position;

    public TextView nameView;
    public TextView addressView;
    public TextView phoneView;
    public TextView editView;
    public TextView deleteView;
    public TextView setDefaultView;
    public LinearLayout addressLayout;

    /**
     * Runs once from the constructor, so each listener is created a single time per holder rather
     * than on every bind.
     */
    private void initViews(final AddressViewHolder holder, View convertView) {
        nameView = (TextView) convertView.findViewById(R.id.tv_name);
        phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
        addressView = (TextView) convertView.findViewById(R.id.tv_address);
        deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
        editView = (TextView) convertView.findViewById(R.id.tv_edit);
        setDefaultView = (TextView) convertView.findViewById(R.id.tv_set);
        addressLayout = (LinearLayout) convertView.findViewById(R.id.ll_address);
        setDefaultView.setOnClickListener(new SetDefaultClickListener(this,holder));
        deleteView.setOnClickListener(this);
        editView.setOnClickListener(this);
        addressLayout.requestFocus();
        addressLayout.setOnClickListener(new AddressItemClickListener(holder));
    }

    @Override
    public void onClick(View v) {

        // Only the delete and edit views register this listener; any other id falls through and is
        // ignored.
        switch (v.getId()) {
            case R.id.tv_edit:
                adapter.actionListener.onEdit(item);
                break;
            case R.id.tv_delete:
                adapter.actionListener.onDelete(item);
                break;
            default:
                break;
        }
    }

}
