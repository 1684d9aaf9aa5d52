package com.zalravex.app.model;

import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * Answer whose data is a plain value or a small object; callers read it as text or ask whether
 * the action was done (data true or a number above 0, such as 1 or a result code like 2, or
 * data.status 1).
 */
public class CommonDataResult extends BaseResult implements Serializable {
    private JsonElement data;

    /**
     * The data as text: a plain value as itself, an object or array as its JSON.
     */
    public String getData() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }

    public boolean isActionSuccess() {
        if (data == null || data.isJsonNull()) {
            return false;
        }
        if (data.isJsonObject()) {
            JsonElement status = data.getAsJsonObject().get("status");
            return status != null && status.isJsonPrimitive() && "1".equals(status.getAsString());
        }
        return data.isJsonPrimitive() && ("true".equals(data.getAsString()) || data.getAsString().matches("0*[1-9]\\d*"));
    }
}
