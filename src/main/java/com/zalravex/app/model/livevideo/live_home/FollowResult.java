/*
 * Response wrapper built on BaseResult that carries one FollowResultData as its data payload; data
 * is null until set.
 */
package com.zalravex.app.model.livevideo.live_home;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class FollowResult extends BaseResult implements Serializable
{
    private FollowResultData data;

    public FollowResultData getData()
    {
        return data;
    }

    public void setData(FollowResultData data)
    {
        this.data = data;
    }
}
