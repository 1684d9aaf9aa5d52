/*
 * Event carrying one chat list position, set by the constructor and held in a public field.
 */
package com.zalravex.app.model.eventbus.chat;

import java.io.Serializable;

/**
 * 聊天列表索引
 */
public class ChatItemPositionEvent implements Serializable {

    public int position;

    public ChatItemPositionEvent(int pos) {
        position = pos;
    }
}
