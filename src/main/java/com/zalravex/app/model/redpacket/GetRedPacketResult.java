/*
 * Adds a RedPacketData payload to the BaseResult fields and reads the inherited error code through
 * three checks. The payload field is named redPackageData rather than data.
 */
package com.zalravex.app.model.redpacket;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class GetRedPacketResult extends BaseResult implements Serializable {

    public static final int ERROR_RED_PACKAGE_EXCEED_24H = 160005;
    public static final int ERROR_RED_PACKAGE_EXPIRED = 160006;

    private RedPacketData redPackageData;

    public RedPacketData getRedPackageData() {
        return redPackageData;
    }

    public boolean isExceed24H(){
        // Exact match only; since 160005 is positive, isFail is also true whenever this is.
        return error == ERROR_RED_PACKAGE_EXCEED_24H;
    }

    public boolean isExpired(){
        return error == ERROR_RED_PACKAGE_EXPIRED;
    }

    public boolean isFail(){
        // Any positive code counts as failure, both named codes included; 0 or a negative code
        // does not.
        return error > 0;
    }

    public void setRedPackageData(RedPacketData redPackageData) {
        this.redPackageData = redPackageData;
    }
}
