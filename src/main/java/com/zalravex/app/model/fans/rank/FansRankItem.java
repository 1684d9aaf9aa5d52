/*
 * One ranked fan with name, avatar, an int sex code, mobile and addTimes, all read-only.
 */
package com.zalravex.app.model.fans.rank;

import java.io.Serializable;

public class FansRankItem implements Serializable {

    private String userName;
    private String avatar;
    private int sex;//1男 2女
    private String mobile;
    /**
     * A String; parse it before sorting or comparing numerically.
     */
    private String addTimes;

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddTimes() {
        return addTimes;
    }
}
