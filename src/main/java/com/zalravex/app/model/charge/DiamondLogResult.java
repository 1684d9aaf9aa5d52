/*
 * Response wrapper extending BaseResult with two lists, data of DiamondLogData entries and temp of
 * raw DiamondLog records. Both are stored and returned as given, so either is null until set.
 */
package com.zalravex.app.model.charge;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 钻石日志
 */
public class DiamondLogResult extends BaseResult implements Serializable {

    private ArrayList<DiamondLogData> data;
    private ArrayList<DiamondLog> temp;

    public ArrayList<DiamondLogData> getData() {
        return data;
    }

    public ArrayList<DiamondLog> getTemp() {
        return temp;
    }

    public void setData(ArrayList<DiamondLogData> data) {
        this.data = data;
    }

    public void setTemp(ArrayList<DiamondLog> temp) {
        this.temp = temp;
    }
}
