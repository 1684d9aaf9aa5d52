/*
 * Builds the app's web addresses once, when the class loads, from JVM system properties with
 * built-in defaults. app.h5.url sets the four H5 section roots, app.base.url the page links and
 * app.image.url the share images. The static fields are evaluated at class initialisation, so
 * setting these properties later changes what getBaseUrl and getImageBaseUrl return but not the
 * constants already built from them.
 */
package com.zalravex.app;

public class AppUrls {

    public final static String[] TEST_H5_URLS = {
            "http://m.appsite-test.example/ls/",
            "http://m.appsite-test.example/td/",
            "http://m.appsite-test.example/goods/",
            "http://m.appsite-test.example/shop/"
    };

    public final static String[] H5_URLS = {
            System.getProperty("app.h5.url", "http://m.appsite.example/") + "ls/",
            System.getProperty("app.h5.url", "http://m.appsite.example/") + "td/",
            System.getProperty("app.h5.url", "http://m.appsite.example/") + "goods/",
            System.getProperty("app.h5.url", "http://m.appsite.example/") + "shop/"
    };

    /**
     * Returns the H5_URLS array itself, so writing to its elements changes it for every caller.
     */
    public final static String[] getH5Urls() {
        return H5_URLS;
    }

    public final static String getBaseUrl() {
        return System.getProperty("app.base.url", "http://m.appsite.example/");
    }

    public final static String getImageBaseUrl() {
        return System.getProperty("app.image.url", "http://images.appsite.example/");
    }

    public final static String TERMS_URL = getBaseUrl() + "home/index/terms";

    public final static String LIVE_MANAGE_RULES_URL = getBaseUrl() + "home/index/live_manage_rules";

    /**
     * 使用帮助
     */
    public final static String HELP_URL = getBaseUrl() + "help.html";

    /**
     * 红包链接
     */
    public final static String RED_PACKET_URL = getBaseUrl() + "home/red_packet/pack_raider";

    /**
     * 红包拼团链接
     */
    public final static String RED_PACKET_ASSEMBLY_URL = getBaseUrl() + "account/red_packet/assembly_index";

    /**
     * 分享
     */
    public final static String SHARE_URL = getBaseUrl() + "user/user/share";
    public final static String INVITE_IMAGE_URL = getImageBaseUrl() + "share/invite.png";
    public final static String SHARE_INVITE_IMAGE_URL = getImageBaseUrl() + "share/invite.png";
    public final static String RED_ENVELOPE_IMAGE_URL = getImageBaseUrl() + "share/redenvelopes.png";

    /**
     * Unlike the getters above, this reads no system property and always returns the same fixed
     * address.
     */
    public final static String getFontIconUrl() {
        return "http://statics.appsite-test.example/images/fonticon.png";
    }
}
