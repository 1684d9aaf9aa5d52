/*
 * Response wrapper that extends BaseResult with a list of FeedbackTypeData entries, read and
 * replaced whole through its accessors.
 */
package com.zalravex.app.model.feedback;

import com.zalravex.app.model.BaseResult;

import java.util.List;

public class FeedbackTypeResult extends BaseResult{
    private List<FeedbackTypeData> data;

    public List<FeedbackTypeData> getData() {
        return data;
    }

    public void setData(List<FeedbackTypeData> data) {
        this.data = data;
    }
}
