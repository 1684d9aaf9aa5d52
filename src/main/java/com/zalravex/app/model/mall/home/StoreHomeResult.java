package com.zalravex.app.model.mall.home;

import com.zalravex.app.model.BaseResult;

/**
 * Store page response (?s=supplier/get_shop_info); data is null until parsed.
 */
public class StoreHomeResult extends BaseResult {
    private StoreHomeData data;

    public StoreHomeData getData() {
        return data;
    }
}
