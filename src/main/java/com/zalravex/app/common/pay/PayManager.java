package com.zalravex.app.common.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.pay.pay_sign.WXPaySignItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts a payment with the pay apps. No pay app is reachable here, so every payment answers
 * unpaid: Alipay reports resultStatus 6001 (cancelled) to the handler (message 123), WeChat pay
 * tells the user it is unavailable.
 */
public class PayManager {
    public static final int MSG_ALIPAY_RESULT = 123;

    public static void startAlipay(String prestr, String sign, final Handler resultHandler, Activity activity) {
        if (resultHandler == null) {
            return;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        Message msg = Message.obtain(resultHandler, MSG_ALIPAY_RESULT, result);
        resultHandler.sendMessage(msg);
    }

    public static void startWxPay(WXPaySignItem item) {
        ToastUtils.showToast(SocietyApplication.getAppContext(), "微信支付不可用，支付未完成");
    }
}
