/*
 * Serializable record for one entry in a list of lives, with every field kept as the String it was
 * set with. Four helpers turn string flags into booleans by comparing them against constants, with
 * the constant as receiver so null fields never throw: isVUser, isNormalStatus, isStar and
 * isFollowed. Coordinates, distance and counts are held as text, and nothing is parsed or checked
 * when set.
 */
package com.zalravex.app.model.livevideo.live_home;

import java.io.Serializable;

public class LivesItem implements Serializable
{
    /**
     * Matches the end-status flag; "0" means the live has not ended, so this is the value that
     * makes isNormalStatus true.
     */
    private static final String IS_NOT_END="0";//（0：否，1：是）
    private static final String IS_FOLLOW="1";//是否关注，0不是，1是
    private static final String IS_STAR="1";//是否点赞，【是否点赞；1（点赞）；0（没点赞）】
    /**
     * The only acId that means non-V; every other value, null included, is treated as V by
     * isVUser.
     */
    private static final String IS_V="0";//是V用户，0不是，其它都是


    private String id;//直播ID
    private String userId;//直播对应的用户ID
    private String userName;//直播对应的用户名称
    private String avatar;//直播对应的用户头像
    private String address;//直播地点
    /**
     * Latitude and longitude are strings, so any distance or map math must parse them and handle
     * null or malformed text.
     */
    private String latitude;//[定位纬度]
    private String longitude;//[定位经度]
    private String onlinePeople;//房间人数
    private String cover;//[背景图]
    private String liveImg;//直播封面图
    private String title;//直播标题
    private String acId;//头衔ID（“0”不是V用户，其它都是）
    private String isFollow;//（是否关注；1（关注）；0（没关注））
    private String isStar;//是否点赞，【是否点赞；1（点赞）；0（没点赞）】
    /**
     * The like count as text; it is never converted here.
     */
    private String likeNumber;//点赞数
    private String urlShare;//直播分享URL
    /**
     * Raw end flag; read it through isNormalStatus instead of comparing the string directly.
     */
    private String liveEndStatus;//直播是否结束（0：否，1：是）
    private String distance;//距离

    /**
     * 是V用户
     */
    public boolean isVUser()
    {
        // Inverts a match on "0", so a null or empty acId counts as a V user. For example, "0"
        // gives false and "5" gives true.
        return !IS_V.equals(acId);
    }

    /**
     * 直播是否正常（未结束）
     */
    public boolean isNormalStatus()
    {
        // Only "0" means still running; "1", null or any unknown value returns false, so a missing
        // status is treated as not normal.
        return IS_NOT_END.equals(liveEndStatus);
    }

    /**
     * 是否点赞
     */
    public boolean isStar()
    {
        // Only "1" returns true; "0", null or anything else returns false.
        return IS_STAR.equals(isStar);
    }

    /**
     * 是否被关注了
     */
    public boolean isFollowed()
    {
        // Only "1" returns true, so a missing flag reads as not followed.
        return IS_FOLLOW.equals(isFollow);
    }

    public String getAcId()
    {
        return acId;
    }

    public String getAddress()
    {
        return address;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getCover()
    {
        return cover;
    }

    public String getDistance()
    {
        return distance;
    }

    public String getId()
    {
        return id;
    }

    public String getIsFollow()
    {
        return isFollow;
    }

    public String getIsStar()
    {
        return isStar;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public String getLikeNumber()
    {
        return likeNumber;
    }

    public String getLiveEndStatus()
    {
        return liveEndStatus;
    }

    public String getLiveImg()
    {
        return liveImg;
    }

    public String getLongitude()
    {
        return longitude;
    }

    public String getOnlinePeople()
    {
        return onlinePeople;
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

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setCover(String cover)
    {
        this.cover = cover;
    }

    public void setDistance(String distance)
    {
        this.distance = distance;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setIsFollow(String isFollow)
    {
        this.isFollow = isFollow;
    }

    public void setIsStar(String isStar)
    {
        this.isStar = isStar;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public void setLikeNumber(String likeNumber)
    {
        this.likeNumber = likeNumber;
    }

    public void setLiveEndStatus(String liveEndStatus)
    {
        this.liveEndStatus = liveEndStatus;
    }

    public void setLiveImg(String liveImg)
    {
        this.liveImg = liveImg;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    public void setOnlinePeople(String onlinePeople)
    {
        this.onlinePeople = onlinePeople;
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
