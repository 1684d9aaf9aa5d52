/*
 * Response wrapper built on BaseResult whose data payload is a plain list of LivesItem; the list
 * is null until set.
 */
package com.zalravex.app.model.livevideo.live_home;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class LivesListResult extends BaseResult implements Serializable
{
    private ArrayList<LivesItem> data;

    public ArrayList<LivesItem> getData()
    {
        return data;
    }

    public void setData(ArrayList<LivesItem> data)
    {
        this.data = data;
    }
}
