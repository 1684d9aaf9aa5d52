package com.zalravex.app.model.livevideo.live_home;

import java.io.Serializable;

/**
 * One live banner ad: its image and the link opened on tap.
 */
public class LiveAdItem implements Serializable
{
    private String img;//广告图片
    private String link;//点击跳转链接

    public String getImg()
    {
        return img;
    }

    public void setImg(String img)
    {
        this.img = img;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }
}
