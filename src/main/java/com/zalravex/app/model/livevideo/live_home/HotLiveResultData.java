/*
 * Payload that groups three independent lists: current lives as LivesItem, plus reserved lives and
 * recommended reserved lives, both as AppointLiveItem. Any list left unset stays null rather than
 * empty.
 */
package com.zalravex.app.model.livevideo.live_home;

import java.io.Serializable;
import java.util.ArrayList;

public class HotLiveResultData implements Serializable
{
    /**
     * Uses the LivesItem type, unlike the two reserve lists below, which hold AppointLiveItem
     * entries.
     */
    private ArrayList<LivesItem> liveList;
    private ArrayList<AppointLiveItem> reserveList;//预约列表
    private ArrayList<AppointLiveItem> reserveRec;//推荐预约列表

    public ArrayList<LivesItem> getLiveList()
    {
        return liveList;
    }

    public ArrayList<AppointLiveItem> getReserveList()
    {
        return reserveList;
    }

    public ArrayList<AppointLiveItem> getReserveRec()
    {
        return reserveRec;
    }

    public void setLiveList(ArrayList<LivesItem> liveList)
    {
        this.liveList = liveList;
    }

    public void setReserveList(ArrayList<AppointLiveItem> reserveList)
    {
        this.reserveList = reserveList;
    }

    public void setReserveRec(ArrayList<AppointLiveItem> reserveRec)
    {
        this.reserveRec = reserveRec;
    }
}
