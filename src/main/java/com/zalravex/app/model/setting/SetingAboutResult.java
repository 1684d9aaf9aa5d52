/*
 * Adds a SetingAboutData payload in data to the BaseResult fields; unlike its sibling result
 * classes it does not declare Serializable.
 */
package com.zalravex.app.model.setting;

import com.zalravex.app.model.BaseResult;

public class SetingAboutResult extends BaseResult{
    private SetingAboutData data;

    public SetingAboutData getData() {
        return data;
    }

    public void setData(SetingAboutData data) {
        this.data = data;
    }

}
