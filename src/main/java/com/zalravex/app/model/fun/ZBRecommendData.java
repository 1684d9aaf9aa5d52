/*
 * Pairs a group name with its list of ZBItem entries. getLists hands back the stored list itself,
 * so callers edit the same instance.
 */
package com.zalravex.app.model.fun;

import java.io.Serializable;
import java.util.ArrayList;

public class ZBRecommendData implements Serializable {
    /**
     * 分组名称
     */
    private String name;
    private ArrayList<ZBItem> lists;

    public ArrayList<ZBItem> getLists() {
        return lists;
    }

    public String getName() {
        return name;
    }

    public void setLists(ArrayList<ZBItem> lists) {
        this.lists = lists;
    }

    public void setName(String name) {
        this.name = name;
    }
}
