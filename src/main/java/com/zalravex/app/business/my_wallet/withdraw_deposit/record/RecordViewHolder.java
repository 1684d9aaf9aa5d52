/*
 * Holds the views of one month group in the withdrawal record list: a date heading and a nested
 * list of that record's entries. The views are looked up once, when the holder is built, and the
 * record adapter fills record, position and their contents on each bind.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.business.my_wallet.financial_detail.widget.ChildListView;
import com.zalravex.app.model.withdraw.WithDrawRecord;

public class RecordViewHolder extends RecyclerView.ViewHolder {
    final WithdrawRecordAdapter outer;
    public WithDrawRecord record;
    public int position;
    public TextView dateView;
    public ChildListView detailList;

    public RecordViewHolder(WithdrawRecordAdapter adapter, View itemView) {
        super(itemView);
        outer = adapter;
        // Runs in the constructor, so dateView and detailList are set before any bind uses them.
        bindViews(this, itemView);
    }

    private void bindViews(RecordViewHolder holder, View view) {
        holder.dateView = (TextView) view.findViewById(R.id.tv_date);
        holder.detailList = (ChildListView) view.findViewById(R.id.lv_details);
    }
}
