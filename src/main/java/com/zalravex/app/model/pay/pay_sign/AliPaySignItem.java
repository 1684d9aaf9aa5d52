package com.zalravex.app.model.pay.pay_sign;

import java.io.Serializable;

/**
 * Alipay order signed by the server (?s=pay/sign, pay alipay): the order string and its signature.
 */
public class AliPaySignItem implements Serializable {
    private String prestr;
    private String sign;

    public String getPrestr() {
        return prestr;
    }

    public String getSign() {
        return sign;
    }
}
