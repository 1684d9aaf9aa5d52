/*
 * Bundles four strings (type, id, image and title) with a getter and setter for each. No field is
 * required or checked, so any value never set reads as null, and type is free text rather than an
 * enum.
 */
package com.zalravex.app.model.share;

import java.io.Serializable;

public class ShareClip implements Serializable {
    private String type;
    private String id;
    private String img;
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
