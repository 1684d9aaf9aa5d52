/*
 * Holds a list of Province entries under data alongside whatever BaseResult carries; the getter
 * hands back the stored list itself.
 */
package com.zalravex.app.model.provinces;

import com.zalravex.app.model.BaseResult;
import java.util.ArrayList;
import java.io.Serializable;

public class ProvincesData extends BaseResult implements Serializable {
    private ArrayList<Province> data;

    public ArrayList<Province> getData() {
        return data;
    }

    public void setData(ArrayList<Province> data) {
        this.data = data;
    }
}
