/*
 * Mutable bean of an id, a name and a coverImg, each a String passed through its getter and setter
 * unchecked.
 */
package com.zalravex.app.model.fun;

import java.io.Serializable;

public class ZBItem implements Serializable {
    /**
     * Defaults to null, so check it before using it as a key.
     */
    private String zbId;
    private String name;
    private String coverImg;

    public String getZbId() {
        return zbId;
    }

    public void setZbId(String zbId) {
        this.zbId = zbId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
