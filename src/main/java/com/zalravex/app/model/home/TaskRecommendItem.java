/*
 * Read-only view of one recommended task: its id and title, the publisher's name and avatar, a
 * category, unit price, label, margin count and end time, all as strings.
 */
package com.zalravex.app.model.home;

import java.io.Serializable;

/**
 * One recommended task on the home page.
 */
public class TaskRecommendItem implements Serializable {

    private String id;
    private String title;
    private String userName;
    private String avatar;
    private String cateName;
    /**
     * unitPrice, marginNum and endTime are strings. Any arithmetic or date handling needs parsing
     * by the caller, which must cope with null or non-numeric text.
     */
    private String unitPrice;
    private String label;
    private String marginNum;
    private String endTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCateName() {
        return cateName;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getLabel() {
        return label;
    }

    public String getMarginNum() {
        return marginNum;
    }

    public String getEndTime() {
        return endTime;
    }
}
