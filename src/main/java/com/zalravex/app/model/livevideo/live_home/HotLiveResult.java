/*
 * Response wrapper built on BaseResult that carries one HotLiveResultData as its data payload;
 * data is null until set.
 */
package com.zalravex.app.model.livevideo.live_home;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class HotLiveResult extends BaseResult implements Serializable
{
    private HotLiveResultData data;

    public HotLiveResultData getData()
    {
        return data;
    }

    public void setData(HotLiveResultData data)
    {
        this.data = data;
    }
}
