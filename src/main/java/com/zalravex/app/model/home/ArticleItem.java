/*
 * One entry of the headlines list in ArticleListData. It exposes a title, category name, excerpt,
 * image list and link, through getters only.
 */
package com.zalravex.app.model.home;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One headline article on the home page.
 */
public class ArticleItem implements Serializable {

    private String title;
    private String catName;
    private String excerpt;
    /**
     * A list of image strings that is not defaulted here, so it can be null or empty and callers
     * must check it before indexing.
     */
    private ArrayList<String> img;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getCatName() {
        return catName;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public ArrayList<String> getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }
}
