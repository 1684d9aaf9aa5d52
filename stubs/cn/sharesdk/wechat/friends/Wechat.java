// Stand-in for ShareSDK's Wechat platform (not served by the registries).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    /** Signs in as the WeChat user that the system properties wechat.unionid, wechat.nickname and wechat.sex name; none without wechat.unionid. */
    @Override
    protected boolean signedIn(PlatformDb db) {
        if (System.getProperty("wechat.unionid") == null) return false;
        for (String key : new String[]{"unionid", "nickname", "sex"}) db.put(key, System.getProperty("wechat." + key));
        return true;
    }
}
