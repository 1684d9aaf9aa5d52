package com.zalravex.app.model.mall.order;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of orders with the page count and the reasons offered for cancelling.
 */
public class OrderResultData {
    private int totalPage;
    private ArrayList<OrderItemList> listData;
    private List<CancelReasonItem> cancelResult;

    public int getTotalPage() {
        return totalPage;
    }

    public ArrayList<OrderItemList> getListData() {
        return listData;
    }

    public List<CancelReasonItem> getCancelResult() {
        return cancelResult;
    }
}
