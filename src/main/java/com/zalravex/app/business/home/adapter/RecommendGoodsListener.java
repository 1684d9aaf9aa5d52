/*
 * Callbacks from the goods strip: a goods tap with the goods and its position, and a tap on the
 * trailing more view.
 */
package com.zalravex.app.business.home.adapter;

import com.zalravex.app.model.home.RecommendGoodsData;

public interface RecommendGoodsListener {
    void onGoodsClick(RecommendGoodsData recommendGoodsData, int i);

    void onMoreClick();
}
