package com.zalravex.app.business.mall.refund;

/**
 * 售后提交成功通知
 */
class RefundSuccessEvent {
}
