/*
 * Carries the reasons as a List of ReportInfo on top of BaseResult. setData keeps the reference it
 * is given, so later changes to that list show through getData.
 */
package com.zalravex.app.model.livevideo;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 举报原因列表
 */
public class ReportResult extends BaseResult implements Serializable {
    private List<ReportInfo> data;

    public List<ReportInfo> getData() {
        return data;
    }

    public void setData(List<ReportInfo> data) {
        this.data = data;
    }
}
