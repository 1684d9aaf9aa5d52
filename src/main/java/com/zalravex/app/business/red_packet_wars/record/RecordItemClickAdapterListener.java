/*
 * Connects RecordListAdapter's item-click callback to the activity that owns it. A tap on a record
 * opens the red packet detail screen for that record's item.
 */
package com.zalravex.app.business.red_packet_wars.record;

import com.zalravex.app.business.grabredpacket.RedPacketDetailActivity;
import com.zalravex.app.model.get_red_war_packet.RedPacketItem;

class RecordItemClickAdapterListener implements RedPacketItemClickListener {

    final RedCreateRecordsActivity activity;

    RecordItemClickAdapterListener(RedCreateRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RedPacketItem item) {
        activity.startActivity(RedPacketDetailActivity.createIntent(activity, item));
    }

}
