package com.zalravex.app.business.mall.order_confirm;

/**
 * 描述：可刷新接口
 */
public interface Refreshable {

    /**
     * 刷新界面的方法
     */
    public void refresh();

}
