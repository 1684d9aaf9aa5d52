/*
 * Wraps one Financials page as a BaseResult response; getData returns null unless the field has
 * been set.
 */
package com.zalravex.app.model.financial;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class FinancialData extends BaseResult implements Serializable {
    private Financials data;


    public Financials getData() {
        return data;
    }

    public void setData(Financials data) {
        this.data = data;
    }
}
