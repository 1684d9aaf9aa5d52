package com.zalravex.app.model.mall.home;

import com.zalravex.app.model.BaseResult;

/**
 * Mall home layout response (?s=shop/get_home_layout); data is null until parsed.
 */
public class MallHomeResult extends BaseResult {
    private MallHomeData data;

    public MallHomeData getData() {
        return data;
    }
}
