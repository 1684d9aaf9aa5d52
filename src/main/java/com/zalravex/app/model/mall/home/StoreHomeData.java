/*
 * Read-only store page record with no setters: shop header fields as text, a goods count and one
 * page of GoodsInfo entries.
 */
package com.zalravex.app.model.mall.home;

import java.util.List;

/**
 * Store page: shop info, collected state ("1") and a page of goods.
 */
public class StoreHomeData {
    private String avatar;
    private String shopName;
    private String supSalesnum;
    private String shopDesc;
    /**
     * Held as text and may be null, so compare with the constant first, as in "1".equals(collect).
     */
    private String collect;
    /**
     * An int, so an absent count reads as 0.
     */
    private int count;
    private String shareUrl;
    private List<GoodsInfo> goods;

    public String getAvatar() {
        return avatar;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSupSalesnum() {
        return supSalesnum;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public String getCollect() {
        return collect;
    }

    public int getCount() {
        return count;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<GoodsInfo> getGoods() {
        return goods;
    }
}
