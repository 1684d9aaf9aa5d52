/*
 * Callback for picking a logistics type; it receives the chosen item and its index.
 */
package com.zalravex.app.business.mall.order_confirm;

import com.zalravex.app.model.mall.order_confirm.LogisType;

/**
 * 描述：物流选择的回调接口
 */
public interface LogisTypeListener {

    public void onLogisTypeSelected(LogisType item, int index);

}
