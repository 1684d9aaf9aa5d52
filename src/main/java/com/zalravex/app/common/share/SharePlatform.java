/*
 * The share targets, each with the name used to look it up and the label shown on its menu entry.
 * ShareBuilder.share handles SHORT_MESSAGE and COPY_LINK itself; every other name is passed to
 * ShareSDK.getPlatform.
 */
package com.zalravex.app.common.share;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Where a share can go; getName() is the ShareSDK platform name (or a local action).
 */
public enum SharePlatform {
    WEIXIN_FRIEND(Wechat.NAME, "微信好友"),
    WEIXIN_CIRCLE(WechatMoments.NAME, "朋友圈"),
    QQ_FRIEND(QQ.NAME, "QQ好友"),
    QQ_ZONE(QZone.NAME, "QQ空间"),
    SINA_WEIBO("SinaWeibo", "新浪微博"),
    SHORT_MESSAGE("ShortMessage", "短信"),
    COPY_LINK("CopyLink", "复制链接");

    private final String name;
    private final String label;

    SharePlatform(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }
}
