package com.zalravex.app.model.mall.home;

import com.zalravex.app.model.BaseResult;
import java.util.List;

/**
 * Recommended goods page response (?s=shop/get_home_reco); data is null until parsed.
 */
public class MallRecommandResult extends BaseResult {
    private List<GoodsRecommandInfo> data;

    public List<GoodsRecommandInfo> getData() {
        return data;
    }
}
