/*
 * Click handler created for each bound row. It holds that row's item and forwards it to the
 * listener the adapter received at construction.
 */
package com.zalravex.app.business.red_packet_wars.record.adapter;

import android.view.View;

import com.zalravex.app.model.get_red_war_packet.RedPacketItem;

class RecordItemClickListener implements View.OnClickListener {

    final RecordListAdapter adapter;
    final RedPacketItem item;

    RecordItemClickListener(RecordListAdapter adapter, RedPacketItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(item);
    }

}
