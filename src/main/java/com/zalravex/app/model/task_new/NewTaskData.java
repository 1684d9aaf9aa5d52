/*
 * Extends BaseResult with a list of NewTaskItem. getData returns the stored list itself, or null
 * if setData was never called.
 */
package com.zalravex.app.model.task_new;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class NewTaskData extends BaseResult implements Serializable {

    private ArrayList<NewTaskItem> data;

    public ArrayList<NewTaskItem> getData() {
        return data;
    }

    public void setData(ArrayList<NewTaskItem> data) {
        this.data = data;
    }
}
