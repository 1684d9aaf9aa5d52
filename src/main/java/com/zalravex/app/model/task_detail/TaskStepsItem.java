/*
 * One step with a title and a list of image strings. getImages returns the stored list itself, so
 * changes a caller makes to it show up in this object.
 */
package com.zalravex.app.model.task_detail;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskStepsItem implements Serializable {
    private String title;
    private ArrayList<String> images;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
