/*
 * Pairs BaseResult's fields with one UpdateData under data; with no setter, outside code can only
 * read it.
 */
package com.zalravex.app.model.update;

import com.zalravex.app.model.BaseResult;
import java.io.Serializable;

/**
 * Response wrapper of version_update/lists.
 */
public class UpdateDataResult extends BaseResult implements Serializable {

    private UpdateData data;

    public UpdateData getData() {
        return data;
    }
}
