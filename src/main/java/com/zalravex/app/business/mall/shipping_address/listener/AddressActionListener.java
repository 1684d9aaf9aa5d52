package com.zalravex.app.business.mall.shipping_address.listener;

import com.zalravex.app.model.mall.address.AddressItem;

/**
 * 地址编辑、删除等操作的回调接口
 */
public interface AddressActionListener {
    /**
     * 编辑地址
     * @param addressItem 对应的地址对象
     */
    void onEdit(AddressItem addressItem);

    /**
     * 删除地址
     * @param addressItem 对应的地址对象
     */
    void onDelete(AddressItem addressItem);

    /**
     * 设置一个地址为默认地址
     * @param addressItem 对应的地址对象
     */
    void onSetDefault(AddressItem addressItem);
    
    /**
     * 选择地址
     * @param addressItem 对应的地址对象
     */
    void onSelect(AddressItem addressItem);
}
