package com.zalravex.app.model.home;

import java.io.Serializable;

/**
 * One recommended goods item on the home page. Prices are strings as the server sends them.
 */
public class RecommendGoodsData implements Serializable {

    private String goodsId;
    private String goodsName;
    private String goodsImg;
    private String marketPrice;
    private String retailPrice;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getRetailPrice() {
        return retailPrice;
    }
}
