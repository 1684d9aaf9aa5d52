package com.zalravex.app.business.my_wallet.bindbank.request;

import org.greenrobot.eventbus.EventBus;

/**
 * 银行卡事件总线
 */
public class BankEventBus extends EventBus {

}
