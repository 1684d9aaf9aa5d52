package com.zalravex.app.model.im;

import java.io.Serializable;

public class IMRecMsg implements Serializable {
    private String data;
    private String type;
    private String dBData;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDBData() {
        return dBData;
    }

    public void setDBData(String dBData) {
        this.dBData = dBData;
    }
}
