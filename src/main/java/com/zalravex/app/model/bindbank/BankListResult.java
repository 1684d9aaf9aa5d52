/*
 * Adds the list of bindable banks to the error/msg envelope; the list stays null unless filled, so
 * check isSuccess() and null before iterating.
 */
package com.zalravex.app.model.bindbank;

import com.zalravex.app.model.BaseResult;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response wrapper of user/bank_list.
 */
public class BankListResult extends BaseResult implements Serializable {

    private ArrayList<Bank> data;

    public ArrayList<Bank> getData() {
        return data;
    }
}
