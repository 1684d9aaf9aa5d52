/*
 * Mutable description of one gift with an id, name, image and money value, all strings behind
 * getter and setter pairs.
 */
package com.zalravex.app.model.livevideo;

import java.io.Serializable;

/**
 * 主播礼物 (one gift of the gift panel)
 */
public class AnchorGift implements Serializable {
    private String id;
    private String name;
    private String img;
    /**
     * money is a String, so totals or balance checks need the caller to parse it and to cope with
     * null or non-numeric text.
     */
    private String money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
