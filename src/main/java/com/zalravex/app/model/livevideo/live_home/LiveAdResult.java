/*
 * Response wrapper built on BaseResult whose data payload is a list of LiveAdItem; the list is
 * null until set.
 */
package com.zalravex.app.model.livevideo.live_home;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveAdResult extends BaseResult implements Serializable
{
    private ArrayList<LiveAdItem> data;

    public ArrayList<LiveAdItem> getData()
    {
        return data;
    }

    public void setData(ArrayList<LiveAdItem> data)
    {
        this.data = data;
    }
}
