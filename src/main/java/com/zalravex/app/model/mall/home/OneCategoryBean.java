package com.zalravex.app.model.mall.home;

/**
 * A top-level goods category of the mall home category strip.
 */
public class OneCategoryBean {
    private String catId;
    private String catName;

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }
}
