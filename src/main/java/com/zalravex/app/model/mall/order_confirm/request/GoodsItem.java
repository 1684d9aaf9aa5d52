/*
 * One goods line in a commit request: goods id, attribute link id, quantity, anchor id and live
 * room id, all as strings.
 */
package com.zalravex.app.model.mall.order_confirm.request;

import java.io.Serializable;

public class GoodsItem  implements Serializable{
	/**
	 * Names are snake_case, unlike the rest of this model; any mapper that goes by field or getter
	 * name will use them as written, so renaming changes that output.
	 */
	private String anchor_id;
	private String attr_link_id;
	private String buy_number;
	private String goods_id;
	private String live_room_id;
	public String getAnchor_id() {
		return anchor_id;
	}
	public String getAttr_link_id() {
		return attr_link_id;
	}
	public String getBuy_number() {
		return buy_number;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public String getLive_room_id() {
		return live_room_id;
	}
	public void setAnchor_id(String anchor_id) {
		this.anchor_id = anchor_id;
	}
	public void setAttr_link_id(String attr_link_id) {
		this.attr_link_id = attr_link_id;
	}
	public void setBuy_number(String buy_number) {
		this.buy_number = buy_number;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public void setLive_room_id(String live_room_id) {
		this.live_room_id = live_room_id;
	}
	
	
}
