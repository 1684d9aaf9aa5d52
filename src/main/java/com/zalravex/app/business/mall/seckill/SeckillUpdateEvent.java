/*
 * Carries a row update for the seckill lists over EventBus. `SeckillListFragment.onEvent` keeps
 * only events whose type matches its own, then uses the position and goods id to refresh that
 * row's countdown text.
 */
package com.zalravex.app.business.mall.seckill;

import com.zalravex.app.model.mall.seckill.GroupBuyResultItem;

import java.io.Serializable;

public class SeckillUpdateEvent implements Serializable {

    /**
     * Compared with the fragment's type, so it should be "on" or "yes" to reach a list.
     */
    private String type;
    private int position;
    private GroupBuyResultItem item;
    private long time;
    private String goodsId;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setItem(GroupBuyResultItem item) {
        this.item = item;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
