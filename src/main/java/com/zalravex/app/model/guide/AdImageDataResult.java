package com.zalravex.app.model.guide;

import com.zalravex.app.model.BaseResult;
import java.io.Serializable;

/**
 * Response wrapper of the splash ad (common/diagram).
 */
public class AdImageDataResult extends BaseResult implements Serializable {

    private AdImageData data;

    public AdImageData getData() {
        return data;
    }
}
