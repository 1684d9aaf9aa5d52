/*
 * Response wrapper built on BaseResult that carries one AppointLiveStatusData as its data payload;
 * data is null until set.
 */
package com.zalravex.app.model.livevideo.live_home;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class AppointLiveStatusResult extends BaseResult implements Serializable
{
    private AppointLiveStatusData data;

    public AppointLiveStatusData getData()
    {
        return data;
    }

    public void setData(AppointLiveStatusData data)
    {
        this.data = data;
    }
}
