/*
 * Pairs a mobile number with an add-times value for one history entry, both held as text with
 * plain accessors.
 */
package com.zalravex.app.model.fans;

import java.io.Serializable;

public class BeAddInfoHistory implements Serializable {

    private String addTimes;
    private String mobile;

    public String getAddTimes() {
        return addTimes;
    }

    public String getMobile() {
        return mobile;
    }

    public void setAddTimes(String addTimes) {
        this.addTimes = addTimes;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
