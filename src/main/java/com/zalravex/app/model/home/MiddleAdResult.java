/*
 * Carries the promo tiles as a list of MiddleAdData on top of BaseResult. Only a getter exists,
 * and the list may be null.
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response wrapper of home/get_live_layout.
 */
public class MiddleAdResult extends BaseResult implements Serializable {

    private ArrayList<MiddleAdData> data;

    public ArrayList<MiddleAdData> getData() {
        return data;
    }
}
