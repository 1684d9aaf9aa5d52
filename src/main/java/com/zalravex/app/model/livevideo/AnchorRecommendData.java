/*
 * Payload of the recommended-goods response: an int count plus two separate RecommendGoodsItem
 * lists, goodsList and recommendList, each stored and returned as given.
 */
package com.zalravex.app.model.livevideo;

import java.io.Serializable;
import java.util.ArrayList;

public class AnchorRecommendData implements Serializable{
    /**
     * count is set independently of the lists, so it need not equal the size of either list.
     */
    private int count;
    private ArrayList<RecommendGoodsItem> goodsList;
    private ArrayList<RecommendGoodsItem> recommendList;

    public int getCount() {
        return count;
    }

    public ArrayList<RecommendGoodsItem> getGoodsList() {
        return goodsList;
    }

    public ArrayList<RecommendGoodsItem> getRecommendList() {
        return recommendList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoodsList(ArrayList<RecommendGoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public void setRecommendList(ArrayList<RecommendGoodsItem> recommendList) {
        this.recommendList = recommendList;
    }
}
