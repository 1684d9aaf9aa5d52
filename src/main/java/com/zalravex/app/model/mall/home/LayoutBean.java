/*
 * Read-only description of one home layout block. Which of its image, title, link and list fields
 * apply depends on the type text, and any field may be null when the payload lacks it.
 */
package com.zalravex.app.model.mall.home;

import java.util.List;

/**
 * A mall home layout block; type 1-5 selects which fields are used, isOpen "1" shows it.
 */
public class LayoutBean {
    /**
     * Kept as text, so a type is matched by string, e.g. "3", not by number.
     */
    private String type;
    private String img;
    private String catImg;
    private String title;
    private String linkUrl;
    private String isOpen;
    /**
     * Image slots of the block. This list and goodsInfo may each be null rather than empty.
     */
    private List<MultiGraph> value;
    private List<GoodsInfo> goodsInfo;

    public String getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getCatImg() {
        return catImg;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public List<MultiGraph> getValue() {
        return value;
    }

    public List<GoodsInfo> getGoodsInfo() {
        return goodsInfo;
    }
}
