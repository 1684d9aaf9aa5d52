/*
 * Serializable record for one live broadcast's status details, with every field kept as the String
 * it was set with. Two helpers turn string flags into booleans by comparing against constants:
 * isStar reads isStar, and isFollowed reads isFollow. Numeric-looking fields such as like and
 * onlinePeople are not parsed here, so callers must handle non-numeric or null text themselves.
 */
package com.zalravex.app.model.livevideo.live_home;

import java.io.Serializable;

public class LiveStatusItem implements Serializable
{
    /**
     * Both constants hold the same value but guard different fields; changing one does not affect
     * the other check.
     */
    private static final String IS_STAR="1";//是否点赞，0不是，1是
    private static final String IS_FOLLOW="1";//是否关注，0不是，1是

    private String address;//直播地点
    private String avatar;//直播对应的用户头像
    private String cover;//直播封面图
    private String id;//直播ID
    private String isFollow;//是否关注，0不是，1是
    private String isStar;//是否点赞，【是否点赞；1（点赞）；0（没点赞）】
    /**
     * Held as text; any arithmetic on the count must parse it first and handle null or bad input.
     */
    private String like;//点赞数（初始值）
    private String liveImg;
    /**
     * A count kept as a string, like the like field, so it is not validated on set.
     */
    private String onlinePeople;//房间人数
    private String reserveTime;//直播开始时间
    private String thumb;//[视频缩略图]
    private String title;//直播标题
    private String urlShare;//直播分享链接
    private String userId;//直播对应的用户ID
    private String userName;//直播对应用户名
    private String video;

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

    public String getLike()
    {
        return like;
    }

    public String getLiveImg()
    {
        return liveImg;
    }

    public String getOnlinePeople()
    {
        return onlinePeople;
    }

    public String getReserveTime()
    {
        return reserveTime;
    }

    public String getThumb()
    {
        return thumb;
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

    public String getVideo()
    {
        return video;
    }
    /**
     * 是否点赞*/
    public boolean isStar()
    {
        // Only the exact string "1" returns true; "0", null or any other value returns false, with
        // no exception on null.
        return IS_STAR.equals(isStar);
    }
    /**
     * 是否被关注了*/
    public boolean isFollowed()
    {
        // The same rule as isStar, applied to isFollow: only "1" counts as followed, and null
        // gives false.
        return IS_FOLLOW.equals(isFollow);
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

    public void setLike(String like)
    {
        this.like = like;
    }

    public void setLiveImg(String liveImg)
    {
        this.liveImg = liveImg;
    }

    public void setOnlinePeople(String onlinePeople)
    {
        this.onlinePeople = onlinePeople;
    }

    public void setReserveTime(String reserveTime)
    {
        this.reserveTime = reserveTime;
    }

    public void setThumb(String thumb)
    {
        this.thumb = thumb;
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

    public void setVideo(String video)
    {
        this.video = video;
    }
}
