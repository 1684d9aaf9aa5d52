/*
 * Wraps the recommended goods as a list of RecommendGoodsData beside the BaseResult fields. The
 * class gives read access only, and data may be null.
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response wrapper of home/get_recommend_list.
 */
public class RecommendGoodsResult extends BaseResult implements Serializable {

    private ArrayList<RecommendGoodsData> data;

    public ArrayList<RecommendGoodsData> getData() {
        return data;
    }
}
