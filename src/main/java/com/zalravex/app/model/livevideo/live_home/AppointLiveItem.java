/*
 * Serializable record for one reserved live broadcast, with every field kept as the String it was
 * set with. Two helpers turn string flags into booleans by comparing them against fixed constants:
 * isVUser reads acId, and isFollowed reads isFollow. Nothing is checked or converted on set, so
 * callers should go through the helpers rather than compare the raw strings themselves.
 */
package com.zalravex.app.model.livevideo.live_home;

import java.io.Serializable;

public class AppointLiveItem implements Serializable
{
    /**
     * Only this exact value marks a non-V user; any other acId, including null or an empty string,
     * counts as V.
     */
    private static final String IS_V="0";//是V用户，0不是，其它都是
    private static final String IS_FOLLOW="1";//是否关注，0不是，1是

    private String id;//预约直播ID
    private String acId;//预约直播所属头衔ID
    private String userId;//直播对应的用户ID
    private String avatar;//直播对应的用户头像
    private String liveImg;//直播封面图
    private String cover;//[背景图]
    private String title;//直播标题
    private String userName;//直播对应用户名称
    private String reserveTime;//预约时间
    /**
     * Stored as the raw flag string; isFollowed is the boolean view of it.
     */
    private String isFollow;//是否关注
    private String urlShare;//预约直播分享URL

    /** 是否是V用户*/
    public boolean isVUser()
    {
        // The constant is the receiver, so a null acId gives no exception; it returns true because
        // "0".equals(null) is false. For example, acId "12" gives true, and "0" gives false.
        return !IS_V.equals(acId);
    }
    /** 是否关注*/
    public boolean isFollowed()
    {
        // Only the exact string "1" returns true; "0", null or any other text such as "true"
        // returns false.
        return IS_FOLLOW.equals(isFollow);
    }


    public String getAcId()
    {
        return acId;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getCover()
    {
        return cover;
    }

    public String getId()
    {
        return id;
    }

    public String getIsFollow()
    {
        return isFollow;
    }

    public String getLiveImg()
    {
        return liveImg;
    }

    public String getReserveTime()
    {
        return reserveTime;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUrlShare()
    {
        return urlShare;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setAcId(String acId)
    {
        this.acId = acId;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setCover(String cover)
    {
        this.cover = cover;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setIsFollow(String isFollow)
    {
        this.isFollow = isFollow;
    }

    public void setLiveImg(String liveImg)
    {
        this.liveImg = liveImg;
    }

    public void setReserveTime(String reserveTime)
    {
        this.reserveTime = reserveTime;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUrlShare(String urlShare)
    {
        this.urlShare = urlShare;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }
}
