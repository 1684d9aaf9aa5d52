package com.zalravex.app.model;

import java.io.Serializable;

/**
 * Answer whose data is one string.
 */
public class StringDataResult extends BaseResult implements Serializable {
    private String data;

    public String getData() {
        return data;
    }
}
