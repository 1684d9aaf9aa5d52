package com.zalravex.app.model.sign;

import java.io.Serializable;

/**
 * Daily sign-in reward: money, extra reward and streak days.
 */
public class SignData implements Serializable {

    private String money;
    private int additional;
    private int series;

    public String getMoney() {
        return money;
    }

    public int getAdditional() {
        return additional;
    }

    public int getSeries() {
        return series;
    }
}
