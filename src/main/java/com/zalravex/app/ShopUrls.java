package com.zalravex.app;

public class ShopUrls {

    /**
     * None of these URLs ends with a slash, unlike the entries in H5_URLS; they are on the same
     * H5 host (the app.h5.url setting).
     */
    public final static String LS_URL = System.getProperty("app.h5.url", "http://m.appsite.example/") + "ls";

    public final static String SHOP_URL = System.getProperty("app.h5.url", "http://m.appsite.example/") + "shop";

    public final static String GOODS_URL = System.getProperty("app.h5.url", "http://m.appsite.example/") + "goods";

    public final static String TD_URL = System.getProperty("app.h5.url", "http://m.appsite.example/") + "td";
}
