/*
 * Groups FinancialDetailItem records under one date string; the list may be null, and nothing here
 * sorts it.
 */
package com.zalravex.app.model.financial;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The account records of one date.
 */
public class FinancialItem implements Serializable {

    private String date;
    private ArrayList<FinancialDetailItem> list;

    public String getDate() {
        return date;
    }

    public ArrayList<FinancialDetailItem> getList() {
        return list;
    }
}
