/*
 * Serializable response wrapper extending BaseResult that holds a list of Material entries, handed
 * back by getData without copying.
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class MaterialData extends BaseResult implements Serializable {
    private ArrayList<Material> data;

    public ArrayList<Material> getData() {
        return data;
    }

    public void setData(ArrayList<Material> data) {
        this.data = data;
    }
}
