/*
 * Pairs a category id with its name as strings, set and read through accessors with no checks, so
 * either may be null.
 */
package com.zalravex.app.model.fun;

import java.io.Serializable;

public class ZBCategory implements Serializable {
    /** 分类id */
    private String cateId;
    /** 分类名称 */
    private String name;

    public String getCateId() {
        return cateId;
    }

    public String getName() {
        return name;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
