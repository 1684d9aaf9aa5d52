/*
 * Response wrapper extending BaseResult whose payload is a list of AnchorGift entries. The list is
 * stored and returned by reference, not copied.
 */
package com.zalravex.app.model.livevideo;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 主播礼物
 */
public class AnchorGiftResult extends BaseResult implements Serializable {

    private ArrayList<AnchorGift> data;

    public ArrayList<AnchorGift> getData() {
        return data;
    }

    public void setData(ArrayList<AnchorGift> data) {
        this.data = data;
    }
}
