/*
 * Response wrapper extending BaseResult whose data is an AnchorRecommendData holding the count and
 * the two goods lists.
 */
package com.zalravex.app.model.livevideo;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 主播推荐商品
 */
public class AnchorRecommendGoodsResult extends BaseResult implements Serializable {
    private AnchorRecommendData data;

    public AnchorRecommendData getData() {
        return data;
    }

    public void setData(AnchorRecommendData data) {
        this.data = data;
    }
}
