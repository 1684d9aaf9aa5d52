/*
 * Callback through which the record adapter reports which red packet item was tapped.
 */
package com.zalravex.app.business.red_packet_wars.record;

import com.zalravex.app.model.get_red_war_packet.RedPacketItem;

public interface RedPacketItemClickListener {
	void onItemClick(RedPacketItem item);
}
