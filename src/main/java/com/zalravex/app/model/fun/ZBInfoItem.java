/*
 * Describes one entry with a key, title, hint, an int type and an int fontLen, each stored and
 * returned unchanged. No range is checked, so type and fontLen default to 0 and may hold any int.
 */
package com.zalravex.app.model.fun;

import java.io.Serializable;

public class ZBInfoItem implements Serializable {
    private String areaKey;

    private String title;

    private String hint;

    private int type;

    private int fontLen;

    public String getAreaKey() {
        return areaKey;
    }

    public int getFontLen() {
        return fontLen;
    }

    public String getHint() {
        return hint;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAreaKey(String areaKey) {
        this.areaKey = areaKey;
    }

    public void setFontLen(int fontLen) {
        this.fontLen = fontLen;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
