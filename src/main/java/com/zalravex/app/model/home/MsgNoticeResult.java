package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;
import java.io.Serializable;

/**
 * Response of contacts/user_notice: data is the unread message count.
 */
public class MsgNoticeResult extends BaseResult implements Serializable {

    private int data;

    public int getData() {
        return data;
    }
}
