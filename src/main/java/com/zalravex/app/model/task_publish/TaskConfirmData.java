/*
 * Carries a summary of one task: title, category name, count, end time, colour and prices. It
 * repeats the header fields of TaskInfoItem but has no status counts or submissions. It is the
 * payload of TaskPublishFinalData, and every field is stored as given with no checks.
 */
package com.zalravex.app.model.task_publish;

import java.io.Serializable;

public class TaskConfirmData implements Serializable {

    private String cateName;
    /**
     * color is the only int field here, and it reads as 0 if never set.
     */
    private int color;
    private String id;
    private String taskEndTime;
    private String taskNum;
    private String title;
    /**
     * totalPrice is stored rather than computed from unitPrice and taskNum, so the three values
     * can disagree if they are set separately.
     */
    private String totalPrice;
    private String unitPrice;

    public String getCateName() {
        return cateName;
    }

    public int getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
