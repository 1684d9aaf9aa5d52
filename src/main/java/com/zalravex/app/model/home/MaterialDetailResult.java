/*
 * Response wrapper extending BaseResult whose data payload is a single Material object, read and
 * set directly.
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;

public class MaterialDetailResult extends BaseResult {
    private Material data;

    public Material getData() {
        return data;
    }

    public void setData(Material data) {
        this.data = data;
    }
}
