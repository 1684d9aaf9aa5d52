/*
 * Carries recommended live rooms as a list of LivesItem from the livevideo.live_home package,
 * alongside the BaseResult fields. Only a getter is provided.
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.livevideo.live_home.LivesItem;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response wrapper of live/get_rec_live_list.
 */
public class RecommendLiveResult extends BaseResult implements Serializable {

    private ArrayList<LivesItem> data;

    public ArrayList<LivesItem> getData() {
        return data;
    }
}
