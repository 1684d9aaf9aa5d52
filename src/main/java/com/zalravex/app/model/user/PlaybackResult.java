/*
 * Extends BaseResult with a PlaybackData payload held in data, which stays null until setData is
 * called.
 */
package com.zalravex.app.model.user;

import com.zalravex.app.model.BaseResult;

public class PlaybackResult extends BaseResult {

    private PlaybackData data;

    public PlaybackData getData() {
        return data;
    }

    public void setData(PlaybackData data) {
        this.data = data;
    }
}
