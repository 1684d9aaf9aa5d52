/*
 * Status payload for a reserved live broadcast: a raw status string plus a LiveStatusItem with the
 * broadcast's details, where isPlaying reads the status.
 */
package com.zalravex.app.model.livevideo.live_home;

import java.io.Serializable;

public class AppointLiveStatusData implements Serializable
{
    private static final String STATUS_PLAYING="1";//预约直播状态：进行中

    private LiveStatusItem info;
    private String status;

    public boolean isPlaying()
    {
        // Status "1" returns true; "0", null or any other value returns false, with no exception
        // on null.
        return STATUS_PLAYING.equals(status);
    }

    public LiveStatusItem getInfo()
    {
        return info;
    }

    public String getStatus()
    {
        return status;
    }

    public void setInfo(LiveStatusItem info)
    {
        this.info = info;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }
}
