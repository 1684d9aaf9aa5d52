/*
 * Response whose data is the list of hot search words. It has no setter, so deserialization fills
 * it.
 */
package com.zalravex.app.model.mall.search;

import com.zalravex.app.model.BaseResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Hot search words response (?s=goods/HotSearch).
 */
public class SearchHotData extends BaseResult {
    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }
}
