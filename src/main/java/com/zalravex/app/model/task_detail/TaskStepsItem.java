package com.zalravex.app.model.task_detail;

import java.io.Serializable;

public class TaskStepsItem implements Serializable {
    private String title;
    private String images;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
