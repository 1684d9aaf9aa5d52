/*
 * Serializable holder that pairs one date string with the list of AppointLiveItem entries grouped
 * under it; both fields stay null until their setters are called.
 */
package com.zalravex.app.model.livevideo.live_home;

import java.io.Serializable;
import java.util.ArrayList;

public class AppointLiveData implements Serializable
{
    private String date;//[时间]
    private ArrayList<AppointLiveItem> list;

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public ArrayList<AppointLiveItem> getList()
    {
        return list;
    }

    public void setList(ArrayList<AppointLiveItem> list)
    {
        this.list = list;
    }
}
