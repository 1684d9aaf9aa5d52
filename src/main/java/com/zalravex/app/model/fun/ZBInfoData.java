/*
 * Groups a name, a background image string and a list of ZBInfoItem entries. The list is held by
 * reference, and getAreaInfo returns null until it has been set.
 */
package com.zalravex.app.model.fun;

import java.io.Serializable;
import java.util.ArrayList;

public class ZBInfoData implements Serializable {
    private String name;
    private String bgImg;
    private ArrayList<ZBInfoItem> areaInfo;

    public ArrayList<ZBInfoItem> getAreaInfo() {
        return areaInfo;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getName() {
        return name;
    }

    public void setAreaInfo(ArrayList<ZBInfoItem> areaInfo) {
        this.areaInfo = areaInfo;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public void setName(String name) {
        this.name = name;
    }
}
