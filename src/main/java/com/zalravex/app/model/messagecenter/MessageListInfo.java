/*
 * Read-only notice record that gathers order, logistics, after-sale and mail fields in one class,
 * filled by deserialization since there are no setters. Any field the payload lacks stays null, or
 * 0 for goodsNum.
 */
package com.zalravex.app.model.messagecenter;

import java.io.Serializable;

/**
 * One notice of a message list (order, logistics, after-sale, official...).
 */
public class MessageListInfo implements Serializable {

    private String id;
    private String title;
    private String content;
    private String addTime;
    /**
     * Kept as raw text. Nothing here maps it to a kind, so callers compare the string themselves.
     */
    private String remindType;
    private String orderId;
    private String recId;
    private String goodsImg;
    /**
     * The only int field, so it reads 0 rather than null when absent.
     */
    private int goodsNum;
    private String express;
    private String expressNo;
    private String reason;
    /**
     * Amount as text; parse it before any arithmetic.
     */
    private String money;
    private String linkUrl;
    /**
     * mailTitle, sendTime, excerpt and coverImg form a second title, time, summary and image set
     * beside title, addTime and content.
     */
    private String mailTitle;
    private String sendTime;
    private String excerpt;
    private String coverImg;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getRemindType() {
        return remindType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRecId() {
        return recId;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public String getExpress() {
        return express;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getReason() {
        return reason;
    }

    public String getMoney() {
        return money;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getMailTitle() {
        return mailTitle;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getCoverImg() {
        return coverImg;
    }
}
