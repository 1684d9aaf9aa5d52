package com.zalravex.app.model.home;

import java.io.Serializable;

/**
 * One user of the income ranking on the home page.
 */
public class GoldRankItem implements Serializable {

    private String userName;
    private String avatar;
    private String income;

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIncome() {
        return income;
    }
}
