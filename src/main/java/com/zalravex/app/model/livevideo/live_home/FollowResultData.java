/*
 * Payload pairing a list of LivesItem with a raw isFollow flag string; isRecommend turns that flag
 * into a boolean by comparing it to a constant.
 */
package com.zalravex.app.model.livevideo.live_home;

import java.io.Serializable;
import java.util.ArrayList;

public class FollowResultData implements Serializable
{
    private static final String IS_FOLLOW="1";//是否关注，0不是，1是

    private ArrayList<LivesItem> list;
    private String isFollow;

    /** 是推荐列表*/
    public boolean isRecommend()
    {
        // Returns true only when isFollow is exactly "1", the same value named IS_FOLLOW; "0",
        // null or any other text returns false.
        return IS_FOLLOW.equals(isFollow);
    }

    public ArrayList<LivesItem> getList()
    {
        return list;
    }

    public String getIsFollow()
    {
        return isFollow;
    }

    public void setList(ArrayList<LivesItem> list)
    {
        this.list = list;
    }

    public void setIsFollow(String isFollow)
    {
        this.isFollow = isFollow;
    }
}
