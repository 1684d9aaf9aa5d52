/*
 * Extends BaseResult with a data list of strings; the getter returns the stored list itself, not a
 * copy.
 */
package com.zalravex.app.model.upload;

import com.zalravex.app.model.BaseResult;
import java.util.ArrayList;
import java.io.Serializable;

public class UploadResultData extends BaseResult implements Serializable {
    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }
}
