/*
 * Builds a WeChat user record from either a ShareSDK PlatformDb or a plain map, copying ten named
 * keys into public string fields. Both constructors read the same keys and pass each value through
 * text, so a missing key becomes an empty string. A null source returns early and leaves every
 * field null instead.
 */
package com.zalravex.app.model.weixin;

import cn.sharesdk.framework.PlatformDb;

import java.io.Serializable;
import java.util.HashMap;

public class WeixinUser implements Serializable {
    public String nickname;
    public String openid;
    public String headimgurl;
    public String unionid;
    public String language;
    public String privilege;
    public String country;
    public String province;
    public String city;
    public String sex;

    public WeixinUser(PlatformDb db) {
        if (db == null) {
            return;
        }

        unionid = text(db.get("unionid"));
        country = text(db.get("country"));
        nickname = text(db.get("nickname"));
        city = text(db.get("city"));
        privilege = text(db.get("privilege"));
        language = text(db.get("language"));
        province = text(db.get("province"));
        headimgurl = text(db.get("headimgurl"));
        sex = text(db.get("sex"));
        openid = text(db.get("openid"));
    }

    /**
     * Same key-to-field mapping as the PlatformDb constructor, but values are looked up in the map
     * directly.
     */
    public WeixinUser(HashMap<String, Object> db) {
        if (db == null) {
            return;
        }

        unionid = text(db.get("unionid"));
        country = text(db.get("country"));
        nickname = text(db.get("nickname"));
        city = text(db.get("city"));
        privilege = text(db.get("privilege"));
        language = text(db.get("language"));
        province = text(db.get("province"));
        headimgurl = text(db.get("headimgurl"));
        sex = text(db.get("sex"));
        openid = text(db.get("openid"));
    }

    /**
     * Turns any value into its string form by concatenation; for example an Integer 1 under sex
     * becomes "1", while null gives "" rather than "null".
     */
    private static String text(Object value) {
        return value == null ? "" : value + "";
    }
}
