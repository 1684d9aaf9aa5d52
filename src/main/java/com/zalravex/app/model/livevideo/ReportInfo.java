/*
 * One selectable reason with an id and content text, plus a select flag that nothing ties to the
 * id.
 */
package com.zalravex.app.model.livevideo;

import java.io.Serializable;

/**
 * 举报原因
 */
public class ReportInfo implements Serializable {
    private String id;
    private String content;
    /**
     * select defaults to false and changes only through setSelect. Nothing here clears the other
     * entries when one is set.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
