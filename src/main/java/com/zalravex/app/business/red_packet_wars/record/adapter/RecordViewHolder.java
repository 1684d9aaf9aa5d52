/*
 * Keeps the views of one record row, looked up once when the holder is created, together with the
 * item and position RecordListAdapter last bound to it. The adapter sets text on typeView,
 * statusView and timeView, and attaches the click listener to recordView.
 */
package com.zalravex.app.business.red_packet_wars.record.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.get_red_war_packet.RedPacketItem;

public class RecordViewHolder extends RecyclerView.ViewHolder {

    final RecordListAdapter adapter;
    public TextView typeView;
    public TextView statusView;

    //时间
    public TextView timeView;

    public View recordView;

    public RedPacketItem item;

    public int position;

    public RecordViewHolder(RecordListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Views are found once here, so binding a recycled row does not search the view tree
        // again.
        bindViews(this, view);
    }

    private void bindViews(RecordViewHolder holder, View view) {
        holder.typeView = (TextView) view.findViewById(R.id.tv_type);
        holder.statusView = (TextView) view.findViewById(R.id.tv_status);
        holder.timeView = (TextView) view.findViewById(R.id.tv_time);
        holder.recordView = view.findViewById(R.id.view_record);
    }

}
