/*
 * Like-count payload holding the raw int number and a separate showNumber string for display.
 * Neither is derived from the other here.
 */
package com.zalravex.app.model.livevideo;

import java.io.Serializable;

public class LikeData implements Serializable {
    private int number;
    private String showNumber;

    public int getNumber() {
        return number;
    }

    public String getShowNumber() {
        return showNumber;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setShowNumber(String showNumber) {
        this.showNumber = showNumber;
    }
}
