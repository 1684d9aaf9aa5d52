/*
 * Holds two on/off switches as int codes and exposes boolean views of them next to the raw
 * getters.
 */
package com.zalravex.app.model.fans;

import java.io.Serializable;

public class FansStatusData implements Serializable {

    private int fans;//加粉开关：1开启
    private int fansGroup;//进群开关：1开启


    public int getFans() {
        return fans;
    }

    public int getFansGroup() {
        return fansGroup;
    }

    /**
     * Only the exact value 1 counts as on, so 0, 2 or -1 all return false; the same test applies
     * to the group switch below.
     */
    public boolean isOpenFansAdd() {
        return fans == 1;
    }

    public boolean isOpenFansGroup() {
        return fansGroup == 1;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setFansGroup(int fansGroup) {
        this.fansGroup = fansGroup;
    }
}
