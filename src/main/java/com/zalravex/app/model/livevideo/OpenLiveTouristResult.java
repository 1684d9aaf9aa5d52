/*
 * Response wrapper extending BaseResult whose data is an OpenLiveTouristData holding the
 * openLiveTourist flag.
 */
package com.zalravex.app.model.livevideo;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class OpenLiveTouristResult extends BaseResult implements Serializable {

    private OpenLiveTouristData data;

    public OpenLiveTouristData getData() {
        return data;
    }

    public void setData(OpenLiveTouristData data) {
        this.data = data;
    }
}
