/*
 * Response wrapper built on BaseResult whose data payload is a single AppointLivesListItem from
 * the apply package, not an AppointLiveItem; data is null until set.
 */
package com.zalravex.app.model.livevideo.live_home;

import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.livevideo.apply.AppointLivesListItem;

import java.io.Serializable;

public class AppointLiveResult extends BaseResult implements Serializable
{
    private AppointLivesListItem data;

    public AppointLivesListItem getData()
    {
        return data;
    }

    public void setData(AppointLivesListItem data)
    {
        this.data = data;
    }
}
