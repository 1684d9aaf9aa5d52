/*
 * Holds the sign and share flags as strings plus a nextIntegral string, and isShare and isSign
 * turn the two flags into booleans.
 */
package com.zalravex.app.model.user;

import android.text.TextUtils;

/**
 * 签到和分享积分奖励
 */

public class SignAndShareInfo {
    private String isShare;
    private String isSign;
    private String nextIntegral;

    public String getIsShare() {
        return isShare;
    }

    public String getIsSign() {
        return isSign;
    }

    public String getNextIntegral() {
        return nextIntegral;
    }

    /**
     * True only when the stored string is exactly "1"; null, "0" or any other text gives false,
     * since TextUtils.equals compares null safely.
     */
    public boolean isShare() {
        return TextUtils.equals("1", isShare);
    }

    public boolean isSign() {
        return TextUtils.equals("1", isSign);
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public void setNextIntegral(String nextIntegral) {
        this.nextIntegral = nextIntegral;
    }
}
