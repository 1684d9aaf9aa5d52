/*
 * Supplies shipping-address rows to a RecyclerView from a linked list of AddressItem.
 * onCreateViewHolder inflates a row and builds an AddressViewHolder whose listeners call back into
 * actionListener. onBindViewHolder copies one item's consignee, region plus address, phone and
 * default flag into the holder. replaceItems and appendItems change the list and then redraw every
 * row.
 */
package com.zalravex.app.business.mall.shipping_address.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.R;
import com.zalravex.app.business.mall.shipping_address.listener.AddressActionListener;
import com.zalravex.app.model.mall.address.AddressItem;

import java.util.LinkedList;

public class ShipAddressAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    /**
     * The constructor stores the caller's list itself, not a copy. The list may be null until
     * replaceItems or appendItems creates one, and getItemCount reports 0 in that case.
     */
    private LinkedList<AddressItem> items;
    private Context context;
    private final View.OnClickListener clickListener;
    /**
     * Package-visible so the view holder and click listeners can call it.
     */
    AddressActionListener actionListener;

    public ShipAddressAdapter(Context context, View.OnClickListener onClickListener, AddressActionListener actionListener,
                              LinkedList<AddressItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.actionListener = actionListener;
        clickListener = onClickListener;
    }

    public AddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_ship_address, parent, false);
        AddressViewHolder holder = new AddressViewHolder(this, view);
        // The row gets the outer click listener and carries its holder as a tag, so a listener can
        // get the holder from the clicked view.
        view.setOnClickListener(clickListener);
        view.setTag(holder);
        return holder;
    }

    public void bindAddressViewHolder(AddressViewHolder holder, int position) {
        if (items != null) {
            AddressItem item = items.get(position);
            holder.position = position;
            holder.position = position;
            holder.item = item;
            holder.nameView.setText(item.getConsignee());
            // Plain string concatenation: region "A" with address "B" shows "A B", and a null part
            // prints as "null".
            String address = item.getRegionName() + " " + item.getAddress();
            holder.addressView.setText(address);
            holder.phoneView.setText(item.getMobile());
            // Both branches are needed because a recycled holder keeps the selection state from
            // its previous item.
            if (item.isDefaultAddress()) {
                holder.setDefaultView.setSelected(true);
            } else {
                holder.setDefaultView.setSelected(false);
            }
        }
    }

    public void replaceItems(LinkedList<AddressItem> list) {
        if (items == null) {
            items = new LinkedList<AddressItem>();
        }
        // Clears in place so the same list object is kept. A null or empty argument leaves the
        // adapter with no rows.
        items.clear();
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendItems(LinkedList<AddressItem> list) {
        if (items == null) {
            items = new LinkedList<AddressItem>();
        }
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindAddressViewHolder((AddressViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }
}
