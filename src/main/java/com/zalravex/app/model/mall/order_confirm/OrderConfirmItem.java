/*
 * Root of the order confirmation payload: one address, one StatisticsData of totals, a list of
 * per-supplier OrderConfirmList groups and a list of ErrorListData. Getters hand back the stored
 * references and setters keep the caller's objects without copying, so changing a returned list
 * changes this object.
 */
package com.zalravex.app.model.mall.order_confirm;

import com.zalravex.app.model.mall.order_confirm.adress.OrderAddressItem;
import com.zalravex.app.model.mall.shop_cart.list.ErrorListData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderConfirmItem implements Serializable {
	private OrderAddressItem addressInfo;
	private StatisticsData statistic;
	/**
	 * Declared as ArrayList rather than List, so the setter accepts only that class.
	 */
	private ArrayList<OrderConfirmList> supplierList;
	private List<ErrorListData> errorList;

	public OrderAddressItem getAddressInfo() {
		return addressInfo;
	}

	public List<ErrorListData> getErrorList() {
		return errorList;
	}

	public StatisticsData getStatistic() {
		return statistic;
	}

	public ArrayList<OrderConfirmList> getSupplierList() {
		return supplierList;
	}

	public void setAddressInfo(OrderAddressItem addressInfo) {
		this.addressInfo = addressInfo;
	}

	public void setErrorList(List<ErrorListData> errorList) {
		this.errorList = errorList;
	}

	public void setStatistic(StatisticsData statistic) {
		this.statistic = statistic;
	}

	public void setSupplierList(ArrayList<OrderConfirmList> supplierList) {
		this.supplierList = supplierList;
	}
}
