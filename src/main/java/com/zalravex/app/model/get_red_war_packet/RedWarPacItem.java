/*
 * Holds one red packet item: a string id, an integer type, a title, an image URL, a link URL and
 * an isGet flag. Each value has a plain getter and setter pair. RedWarPacData carries one of these
 * as its payload.
 */
package com.zalravex.app.model.get_red_war_packet;

import java.io.Serializable;

public class RedWarPacItem implements Serializable {
    private String rpId;
    private int type;
    private String title;
    private String imgUrl;
    private String linkUrl;
    /**
     * The field is named isGet while its accessors are isGet() and setGet(). Reflection on the
     * field sees the name isGet, but JavaBeans introspection on the accessors sees a property
     * named get.
     */
    private boolean isGet;

    public String getRpId() {
        return rpId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isGet() {
        return isGet;
    }

    public void setGet(boolean isGet) {
        this.isGet = isGet;
    }
}
