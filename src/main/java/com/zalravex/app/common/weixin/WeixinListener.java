package com.zalravex.app.common.weixin;

import com.zalravex.app.model.weixin.WeixinUser;

/**
 * Result of a WeChat sign-in.
 */
public interface WeixinListener {
    void onSuccess(WeixinUser data);

    void onFailure();

    void onCancel();
}
