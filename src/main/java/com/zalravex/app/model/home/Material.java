package com.zalravex.app.model.home;

import java.io.Serializable;

/**
 * One team material: its text content.
 */
public class Material implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }
}
