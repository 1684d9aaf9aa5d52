/*
 * Read-only root of the mall home payload, grouping the countdown with four lists that each stay
 * null if the payload lacks them.
 */
package com.zalravex.app.model.mall.home;

import java.util.List;

/**
 * Mall home content: flash-sale countdown (seconds), top categories, banners, notices and layout blocks.
 */
public class MallHomeData {
    /**
     * A long, so it reads 0 when absent.
     */
    private long countDown;
    private List<OneCategoryBean> oneCategory;
    private List<BannerBean> banner;
    private List<Article> article;
    private List<LayoutBean> layout;

    public long getCountDown() {
        return countDown;
    }

    public List<OneCategoryBean> getOneCategory() {
        return oneCategory;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<Article> getArticle() {
        return article;
    }

    public List<LayoutBean> getLayout() {
        return layout;
    }
}
