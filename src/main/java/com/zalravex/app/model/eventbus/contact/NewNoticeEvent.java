/*
 * Wraps one NewNoticeData for delivery as an event.
 */
package com.zalravex.app.model.eventbus.contact;

import com.zalravex.app.model.contact.NewNoticeData;

import java.io.Serializable;

public class NewNoticeEvent implements Serializable {
    /**
     * This is the only constructor, so every instance starts with a notice, which may be null; the
     * setter can replace it later.
     */
    public NewNoticeEvent(NewNoticeData newNoticeData) {
        this.newNoticeData = newNoticeData;
    }

    private NewNoticeData newNoticeData;

    public NewNoticeData getNewNoticeData() {
        return newNoticeData;
    }

    public void setNewNoticeData(NewNoticeData newNoticeData) {
        this.newNoticeData = newNoticeData;
    }
}
