/*
 * Response wrapper extending BaseResult whose data is a plain list of ClassRoomListInfo, not a
 * ClassRoomListData object.
 */
package com.zalravex.app.model.class_room;

import com.zalravex.app.model.BaseResult;

import java.util.List;

public class ClassRoomListResult extends BaseResult {

    private List<ClassRoomListInfo> data;

    public List<ClassRoomListInfo> getData() {
        return data;
    }

    public void setData(List<ClassRoomListInfo> data) {
        this.data = data;
    }

}
