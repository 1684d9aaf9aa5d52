/*
 * Pairs a count with a list of VideoInfo entries; the two are set independently, so nothing keeps
 * count equal to the list size.
 */
package com.zalravex.app.model.user;

import com.zalravex.app.model.contact.VideoInfo;

import java.util.ArrayList;

public class PlaybackData {

    private int count;

    private ArrayList<VideoInfo> lists;

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up here.
     */
    public ArrayList<VideoInfo> getLists() {
        return lists;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLists(ArrayList<VideoInfo> lists) {
        this.lists = lists;
    }
}
