/*
 * Exposes an ArticleListData payload beside the BaseResult fields. Callers reach the articles
 * through getData().getHeadlines().
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;
import java.io.Serializable;

/**
 * Response wrapper of home/article_list.
 */
public class ArticleListResult extends BaseResult implements Serializable {

    private ArticleListData data;

    public ArticleListData getData() {
        return data;
    }
}
