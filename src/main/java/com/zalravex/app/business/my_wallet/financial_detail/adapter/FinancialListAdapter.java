/*
 * Lists account log groups in a RecyclerView, one row per FinancialItem, each with a date header
 * and a nested ChildListView of its entries. The activity fills it through setItems for page 1 and
 * addItems for later pages; both call notifyDataSetChanged, which matters because a row's header
 * visibility depends on the item above it.
 */
package com.zalravex.app.business.my_wallet.financial_detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.R;
import com.zalravex.app.model.financial.FinancialDetailItem;
import com.zalravex.app.model.financial.FinancialItem;

import java.util.ArrayList;

/**
 * 账户流水
 */
public class FinancialListAdapter extends RecyclerView.Adapter {
    private Context context;
    private final LayoutInflater inflater;
    private ArrayList<FinancialItem> items;
    /**
     * Holds only the adapter of the most recently bound row; each bind creates a new one.
     */
    private FinancialDetailAdapter detailAdapter;

    public FinancialListAdapter(Context context, ArrayList<FinancialItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public FinancialListViewHolder createListViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_financial_list, parent, false);
        FinancialListViewHolder holder = new FinancialListViewHolder(this, itemView);
        itemView.setTag(holder);
        return holder;
    }

    public void bindListViewHolder(FinancialListViewHolder holder, int position) {
        FinancialItem financialTypeItem = items.get(position);
        holder.position = position;
        holder.position = position;
        holder.item = financialTypeItem;
        if (financialTypeItem == null) {
            return;
        }
        holder.dateView.setText(financialTypeItem.getDate());
        // the date header is only shown for the first item of each date
        if (position == 0)
            holder.dateView.setVisibility(View.VISIBLE);
        else {
            // Example: dates A, A, B give a header at positions 0 and 2 only; the repeated A at 1
            // is blanked and hidden, and an item above with an empty date never hides the header.
            FinancialItem upItem = items.get(position - 1);
            if (upItem != null && !TextUtils.isEmpty(upItem.getDate()) && upItem.getDate().equals(financialTypeItem.getDate())) {
                holder.dateView.setText("");
                holder.dateView.setVisibility(View.GONE);
            } else holder.dateView.setVisibility(View.VISIBLE);
        }
        ArrayList<FinancialDetailItem> detailItems = financialTypeItem.getList();
        // A group with no entries clears the detail adapter left by a recycled row.
        if (detailItems == null || detailItems.size() < 1) {
            holder.detailList.setAdapter(null);
            return;
        }
        // A new detail adapter is built on each bind, so a recycled row's nested list always shows
        // this group's entries.
        detailAdapter = new FinancialDetailAdapter(context, detailItems);
        holder.detailList.setAdapter(detailAdapter);
    }

    /**
     * Clears and refills the same list instance, creating it on first use; null or empty input
     * leaves the list empty.
     */
    public void setItems(ArrayList<FinancialItem> newItems) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        if (newItems != null && newItems.size() > 0) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the end, keeping earlier pages; null or empty input only triggers a refresh.
     */
    public void addItems(ArrayList<FinancialItem> newItems) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (newItems != null && newItems.size() > 0) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListViewHolder((FinancialListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createListViewHolder(parent, viewType);
    }
}
