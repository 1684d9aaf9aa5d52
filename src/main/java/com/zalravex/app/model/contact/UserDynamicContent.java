/*
 * Read-only payload nested in UserDynamic, mixing user, item and status fields, each exposed by a
 * getter and none by a setter.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;

public class UserDynamicContent implements Serializable {

    private String id;
    private String userId;
    private String userName;
    private String avatar;
    private String name;
    private String introduce;
    private String title;
    private String cover;
    /**
     * Status and price are kept as strings; parse unitPrice before any arithmetic and compare the
     * status as text.
     */
    private String taskManageStatus;
    private String unitPrice;
    /**
     * The only int field here; it defaults to 0 when unset.
     */
    private int sex;
    private String mobile;
    private String consumeType;
    /**
     * A String, so test it with "1".equals(...) rather than a numeric comparison; null means it
     * was never set.
     */
    private String liveEndStatus;//1: 直播已结束

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getTaskManageStatus() {
        return taskManageStatus;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public int getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public String getLiveEndStatus() {
        return liveEndStatus;
    }
}
