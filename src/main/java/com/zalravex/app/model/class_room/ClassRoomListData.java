/*
 * Class room list payload with a list of ClassRoomListInfo and a group owner flag read as a
 * boolean.
 */
package com.zalravex.app.model.class_room;

import java.util.List;

public class ClassRoomListData {

    private int isGroupOwner; // 是否是群主

    private List<ClassRoomListInfo> lists;


    public List<ClassRoomListInfo> getLists() {
        return lists;
    }

    /**
     * True only when the flag is exactly 1, so 0, 2 or any other value gives false.
     */
    public boolean isGroupOwner() {
        return isGroupOwner == 1;
    }

    public void setLists(List<ClassRoomListInfo> lists) {
        this.lists = lists;
    }

}
