/*
 * Keeps one group row's date label and nested detail list, looked up once when the row is created;
 * FinancialListAdapter also records the bound position and item on it at each bind.
 */
package com.zalravex.app.business.my_wallet.financial_detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.business.my_wallet.financial_detail.widget.ChildListView;
import com.zalravex.app.model.financial.FinancialItem;

public class FinancialListViewHolder extends RecyclerView.ViewHolder {
    public FinancialItem item;
    public int position;
    public TextView dateView;
    public ChildListView detailList;
    final FinancialListAdapter adapter;

    public FinancialListViewHolder(FinancialListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        bindViews(this, itemView);
    }

    /**
     * Both ids must exist in item_financial_list, the layout the adapter inflates.
     */
    private void bindViews(FinancialListViewHolder holder, View itemView) {
        holder.dateView = (TextView) itemView.findViewById(R.id.tv_date);
        holder.detailList = (ChildListView) itemView.findViewById(R.id.lv_details);
    }
}
