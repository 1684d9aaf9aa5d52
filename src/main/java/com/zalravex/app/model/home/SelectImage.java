/*
 * Serializable record of one image choice: its position, a URI kept as a string, and whether it is
 * selected. It is filled either through the full constructor or through the empty one followed by
 * setters.
 */
package com.zalravex.app.model.home;

import java.io.Serializable;

public class SelectImage implements Serializable {
    private int position;
    private String imageUri;
    private boolean isSelect;

    /**
     * Leaves position at 0, imageUri null and isSelect false until setters run.
     */
    public SelectImage() {
    }

    public SelectImage(int position, String imageUri, boolean isSelect) {
        this.position = position;
        this.imageUri = imageUri;
        this.isSelect = isSelect;
    }

    public String getImageUri() {
        return imageUri;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
