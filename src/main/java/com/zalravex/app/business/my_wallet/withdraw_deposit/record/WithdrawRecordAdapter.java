/*
 * Feeds the withdrawal record RecyclerView, one item per record, each with a month heading and a
 * nested ChildListView of its entries. The activity replaces the contents with setRecords for the
 * first page and adds later pages with appendRecords; both notify a full data change. Binding
 * hides a record's heading when the previous record has the same month, so consecutive records of
 * one month sit under one heading.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit.record;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.R;
import com.zalravex.app.model.withdraw.WithDrawRecord;

import java.util.ArrayList;

public class WithdrawRecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {
    private Context context;
    private final LayoutInflater inflater;
    private ArrayList<WithDrawRecord> records;
    private WithdrawDetailAdapter detailAdapter;

    public WithdrawRecordAdapter(Context context, ArrayList<WithDrawRecord> records) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.records = records;
    }

    public RecordViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_withdraw_record_list, parent, false);
        RecordViewHolder holder = new RecordViewHolder(this, view);
        // The holder is also stored as the item view's tag.
        view.setTag(holder);
        return holder;
    }

    public void bindHolder(RecordViewHolder holder, int position) {
        // Assumes position is within records; getItemCount keeps it there.
        WithDrawRecord record = this.records.get(position);
        holder.position = position;
        holder.position = position;
        holder.record = record;
        if (record != null) {
            //绑定日期
            holder.dateView.setText(record.getMonth());
            // Example: with months X, X, Y, headings show at positions 0 and 2 and are hidden at
            // 1.
            if (position == 0) {
                holder.dateView.setVisibility(View.VISIBLE);
            } else {
                WithDrawRecord previous = this.records.get(position - 1);
                if (previous != null && !TextUtils.isEmpty(previous.getMonth()) && previous.getMonth().equals(record.getMonth())) {
                    // Clears the month text set just above as well as hiding the heading.
                    holder.dateView.setText("");
                    holder.dateView.setVisibility(View.GONE);
                } else {
                    holder.dateView.setVisibility(View.VISIBLE);
                }
            }
            //绑定详情
            if (record.getList() != null && record.getList().size() >= 1) {
                // A new detail adapter is built for every bind; the field only keeps the latest
                // one.
                detailAdapter = new WithdrawDetailAdapter(context, record.getList());
                holder.detailList.setAdapter(detailAdapter);
            } else {
                // Clearing the adapter removes entries left from an earlier record on a reused
                // holder.
                holder.detailList.setAdapter(null);
            }
        }
    }

    /**
     * 设置记录
     */
    public void setRecords(final ArrayList<WithDrawRecord> records) {
        // A null list becomes a new empty list, so the clear and addAll below always have a
        // target.
        if (this.records == null) {
            this.records = new ArrayList();
        }
        // Passing the adapter's own list must not clear it, since clear() would also empty the
        // argument before addAll copied it.
        if (this.records == records) {
            notifyDataSetChanged();
            return;
        }
        this.records.clear();
        if (records != null && records.size() > 0) {
            // Copies the elements into the adapter's list, so the argument list itself is not
            // kept.
            this.records.addAll(records);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加记录
     */
    public void appendRecords(final ArrayList<WithDrawRecord> records) {
        if (this.records == null) {
            this.records = new ArrayList();
        }
        if (records != null && records.size() > 0) {
            // A null or empty page adds nothing, but the full change is still notified.
            this.records.addAll(records);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取列表项条数
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return records != null ? records.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
