package com.zalravex.app.model.messagecenter;

import java.io.Serializable;

/**
 * One message category of the message centre with its unread count and latest title.
 */
public class MessageCenterData implements Serializable {

    private int type;
    private String title;
    private String noRead;
    private String addTime;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getNoRead() {
        return noRead;
    }

    public String getAddTime() {
        return addTime;
    }
}
