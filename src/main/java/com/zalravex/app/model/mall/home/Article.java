package com.zalravex.app.model.mall.home;

/**
 * A scrolling notice of the mall home: title and link.
 */
public class Article {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
