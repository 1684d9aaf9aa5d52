/*
 * Serializable payload attached to a VideoRecMsg. It holds avatar, cause, color, logo and a gift
 * image as strings, plus an int number. Because of SerializedName, Gson reads the gift image from
 * the JSON key gift_img, while the other fields use their own names.
 */
package com.zalravex.app.model.livevideo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoRecData implements Serializable {
    private String avatar;
    private String cause;
    private String color;
    /**
     * Gson maps this field by the annotation value, so the Java field can be renamed without
     * affecting parsing, but editing the value leaves giftImg null.
     */
    @SerializedName("gift_img")
    private String giftImg;
    private String logo;
    private int number;

    public String getAvatar() {
        return avatar;
    }

    public String getCause() {
        return cause;
    }

    public String getColor() {
        return color;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getLogo() {
        return logo;
    }

    public int getNumber() {
        return number;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        // Prints the fields in a different order from their declarations, and a null string field
        // prints as null.
        return "VideoRecData{" +
                "avatar='" + avatar + '\'' +
                ", giftImg='" + giftImg + '\'' +
                ", number=" + number +
                ", cause='" + cause + '\'' +
                ", color='" + color + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }
}
