package com.zalravex.app.model.setting;

import java.io.Serializable;

/**
 * Support contacts shown on the about page.
 */
public class SetingAboutData implements Serializable {

    private String customerPhone;
    private String wechat;

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getWechat() {
        return wechat;
    }
}
