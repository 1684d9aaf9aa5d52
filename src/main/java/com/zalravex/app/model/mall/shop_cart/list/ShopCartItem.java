/*
 * Gathers a whole cart view: a list of error lines, two summary beans and a list of per-supplier
 * groups, each of which holds its own CartGoodsItem lines.
 */
package com.zalravex.app.model.mall.shop_cart.list;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopCartItem implements Serializable{
	private ArrayList<ErrorListData> errorList;
	private SelectStaBean selectStatistic;
	private  StatisticsBean statistic;
	private ArrayList<SupplierListData> supplierList;
	
	public ArrayList<ErrorListData> getErrorList() {
		return errorList;
	}
	public SelectStaBean getSelectStatistic() {
		return selectStatistic;
	}
	/**
	 * The statistic field is read and written through getStatistics and setStatistics, names that
	 * differ from the field by a trailing s.
	 */
	public StatisticsBean getStatistics() {
		return statistic;
	}
	public ArrayList<SupplierListData> getSupplierList() {
		return supplierList;
	}
	public void setErrorList(ArrayList<ErrorListData> errorList) {
		this.errorList = errorList;
	}
	public void setSelectStatistic(SelectStaBean selectStatistic) {
		this.selectStatistic = selectStatistic;
	}
	public void setStatistics(StatisticsBean statistic) {
		this.statistic = statistic;
	}
	public void setSupplierList(ArrayList<SupplierListData> supplierList) {
		this.supplierList = supplierList;
	}

	
}
