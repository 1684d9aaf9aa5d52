package com.zalravex.app.model.mall.order_confirm.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The goods of one shop to submit with an order.
 */
public class GoodsParam implements Serializable {
    private ArrayList<GoodsItem> goods;

    public ArrayList<GoodsItem> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GoodsItem> goods) {
        this.goods = goods;
    }
}
