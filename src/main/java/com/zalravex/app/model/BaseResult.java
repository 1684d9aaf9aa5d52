package com.zalravex.app.model;

import java.io.Serializable;

/**
 * Envelope of every backend answer: error 0 means success, msg is the text to show.
 */
public class BaseResult implements Serializable {
    protected int error;
    protected String msg;

    public boolean isSuccess() {
        return error == 0;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }
}
