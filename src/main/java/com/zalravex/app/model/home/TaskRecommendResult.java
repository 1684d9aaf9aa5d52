/*
 * Adds to the shared BaseResult fields a data list of recommended task items.
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response wrapper of home/task_recommend.
 */
public class TaskRecommendResult extends BaseResult implements Serializable {

    private ArrayList<TaskRecommendItem> data;

    /**
     * Returns the held list itself, so callers' edits change it.
     */
    public ArrayList<TaskRecommendItem> getData() {
        return data;
    }
}
