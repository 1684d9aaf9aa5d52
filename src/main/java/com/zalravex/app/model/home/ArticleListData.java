/*
 * Holds the headlines list that ArticleListResult carries as data. The class offers only a getter.
 */
package com.zalravex.app.model.home;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Payload of home/article_list.
 */
public class ArticleListData implements Serializable {

    private ArrayList<ArticleItem> headlines;

    public ArrayList<ArticleItem> getHeadlines() {
        return headlines;
    }
}
