package com.zalravex.app;

public class ShopUrls {

    /**
     * None of these URLs ends with a slash, unlike the entries in H5_URLS.
     */
    public final static String LS_URL = AppUrls.getBaseUrl() + "ls";

    public final static String SHOP_URL = AppUrls.getBaseUrl() + "shop";

    public final static String GOODS_URL = AppUrls.getBaseUrl() + "goods";

    public final static String TD_URL = AppUrls.getBaseUrl() + "td";
}
