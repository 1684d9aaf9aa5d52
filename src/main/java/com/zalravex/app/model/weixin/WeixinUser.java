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

        unionid = db.get("unionid") + "";
        country = db.get("country") + "";
        nickname = db.get("nickname") + "";
        city = db.get("city") + "";
        privilege = db.get("privilege") + "";
        language = db.get("language") + "";
        province = db.get("province") + "";
        headimgurl = db.get("headimgurl") + "";
        sex = db.get("sex") + "";
        openid = db.get("openid") + "";
    }

    public WeixinUser(HashMap<String, Object> db) {
        if (db == null) {
            return;
        }

        unionid = db.get("unionid") + "";
        country = db.get("country") + "";
        nickname = db.get("nickname") + "";
        city = db.get("city") + "";
        privilege = db.get("privilege") + "";
        language = db.get("language") + "";
        province = db.get("province") + "";
        headimgurl = db.get("headimgurl") + "";
        sex = db.get("sex") + "";
        openid = db.get("openid") + "";
    }
}
