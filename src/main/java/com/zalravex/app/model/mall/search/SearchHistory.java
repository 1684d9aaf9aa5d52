/*
 * ORMLite table row keyed by the keyword. Because content is the primary key, storing a keyword
 * again targets the same row, and only its time changes.
 */
package com.zalravex.app.model.mall.search;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A searched keyword and when it was last searched (one row per keyword).
 */
@DatabaseTable(tableName = "search_history")
public class SearchHistory implements Serializable {
    @DatabaseField(id = true, columnName = "content")
    private String content;
    /**
     * Stored as a long; the unit is whatever the caller of the constructor or setTime uses.
     */
    @DatabaseField(columnName = "time")
    private long time;

    /**
     * ORMLite builds the rows it reads from the table through this no-argument constructor, so it
     * must stay.
     */
    public SearchHistory() {
    }

    public SearchHistory(String content, long time) {
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
