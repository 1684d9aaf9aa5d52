/*
 * Subclasses EventBus without adding or overriding anything.
 */
package com.zalravex.app.business.mall.order.widght;

import org.greenrobot.eventbus.EventBus;

public class OrderEventBus extends EventBus {

}
