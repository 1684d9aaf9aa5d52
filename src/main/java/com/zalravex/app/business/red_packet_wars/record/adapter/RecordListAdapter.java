/*
 * Feeds red packet records to a RecyclerView, and each row shows a type text, a time text and a
 * check-status label. setItems replaces the list for the first page, and appendItems adds later
 * pages. getPageCount turns the current size into the next page number for load-more. Rows are
 * inflated into RecordViewHolder and filled in bindItem, which attaches a RecordItemClickListener
 * carrying the row's item.
 */
package com.zalravex.app.business.red_packet_wars.record.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.R;
import com.zalravex.app.business.red_packet_wars.record.RedPacketItemClickListener;
import com.zalravex.app.model.get_red_war_packet.RedPacketItem;

import java.util.ArrayList;

public class RecordListAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private Context context;

    private ArrayList<RedPacketItem> items;
    /**
     * Package-private so RecordItemClickListener can forward clicks to it.
     */
    RedPacketItemClickListener listener;

    public RecordListAdapter(Context context, RedPacketItemClickListener listener, ArrayList<RedPacketItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }


    /**
     * Formats the add time into red_pac_record_tip1 and colors characters 0 to 4 with
     * text_color_2. The formatted string therefore needs at least five characters.
     */
    private SpannableString buildTipText(String addTime) {
        SpannableString msp;
        //时间
        msp = new SpannableString(context.getString(R.string.red_pac_record_tip1, addTime));
        msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_2)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * Maps checkStatus 1, 2 and 3 to their strings. Any other value yields an empty string.
     */
    private String getTypeText(int checkStatus) {
        String typeStr = "";
        switch (checkStatus) {
            case 1:
                typeStr = context.getString(R.string.red_pac_record_tip7);
                break;
            case 2:
                typeStr = context.getString(R.string.red_pac_record_tip5);
                break;
            case 3:
                typeStr = context.getString(R.string.red_pac_record_tip6);
                break;
        }
        return typeStr;
    }

    /**
     * Type 1 picks tip4 and type 2 picks tip3. The chosen word is inserted into the tip2 template
     * and the first five characters are colored. Any other type gives an empty text.
     */
    private SpannableString getStatusText(int type) {
        SpannableString msp;

        switch (type) {
            case 1:
                String claim = context.getString(R.string.red_pac_record_tip4);
                String claim1 = context.getString(R.string.red_pac_record_tip2, claim);
                msp = new SpannableString(claim1);
                msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_2)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 2:
                String claim2 = context.getString(R.string.red_pac_record_tip3);
                String claim3 = context.getString(R.string.red_pac_record_tip2, claim2);
                msp = new SpannableString(claim3);
                msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_2)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            default:
                msp = new SpannableString("");
                break;
        }

        return msp;
    }

    /**
     * Returns the page number to request next, and 1 when there are no items. With pageSize 20, a
     * size of 40 gives 40/20+1 = 3, and a size of 45 gives 45/20+2 = 4.
     */
    public int getPageCount(int pageSize) {
        int page = 1;
        if (items == null || items.size() < 1) {
            return page;
        }
        int size = items.size();
        if (size % pageSize > 0) {
            page = size / pageSize + 2;
        } else {
            page = size / pageSize + 1;
        }
        return page;
    }

    public RecordViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_red_pac_record, parent, false);
        RecordViewHolder holder = new RecordViewHolder(this, view);
        // The holder is also stored as the view's tag.
        view.setTag(holder);
        return holder;
    }

    public void bindItem(RecordViewHolder holder, int position) {
        RedPacketItem item = items.get(position);
        holder.position = position;
        holder.position = position;
        holder.item = item;

        if (item != null) {
            holder.typeView.setText(getStatusText(item.getType()));
            holder.timeView.setText(buildTipText(item.getAddTime()));
            holder.statusView.setText(getTypeText(item.getCheckStatus()));
            // A new listener is attached on each bind, so a click carries the item currently bound
            // to that row.
            holder.recordView.setOnClickListener(new RecordItemClickListener(this, item));
        }
    }


    /**
     * Clears the existing list and copies the new items into it, keeping the same list instance. A
     * null or empty argument leaves the list empty.
     */
    public void setItems(ArrayList<RedPacketItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to the end of the list. A null or empty argument changes nothing but still triggers a
     * redraw.
     */
    public void appendItems(ArrayList<RedPacketItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns RecordViewHolder.
        RecordViewHolder myHolder = (RecordViewHolder) holder;
        bindItem(myHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
