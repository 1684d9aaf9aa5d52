/*
 * Keeps its data as a single string rather than a number, readable only.
 */
package com.zalravex.app.model.upgrade;

import com.zalravex.app.model.BaseResult;

/**
 * Shopkeeper count response (?s=join/rank_count).
 */
public class UpgradeData extends BaseResult {
    private String data;

    public String getData() {
        return data;
    }
}
