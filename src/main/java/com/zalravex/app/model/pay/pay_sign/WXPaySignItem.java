/*
 * Read-only WeChat Pay fields filled by Gson, since there are no setters. Every value, including
 * the timestamp, is text.
 */
package com.zalravex.app.model.pay.pay_sign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * WeChat Pay request signed by the server (?s=pay/sign, pay wxpay): the fields of the SDK's PayReq.
 */
public class WXPaySignItem implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a reserved word in Java, so the field is named packageValue, and this annotation
     * maps the JSON key "package" onto it. Without the annotation, the value would stay null.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
