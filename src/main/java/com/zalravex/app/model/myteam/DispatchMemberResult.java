/*
 * Serializable response wrapper holding TeamMemberInfo entries. The concrete ArrayList type in
 * both accessors means callers must pass an ArrayList, not just any List.
 */
package com.zalravex.app.model.myteam;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 派送通知
 */
public class DispatchMemberResult extends BaseResult implements Serializable {

	private ArrayList<TeamMemberInfo> data;

    public ArrayList<TeamMemberInfo> getData() {
        return data;
    }

    public void setData(ArrayList<TeamMemberInfo> data) {
        this.data = data;
    }
}
