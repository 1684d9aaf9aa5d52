/*
 * Mutable bean holding display texts, two boolean flags, a group of share strings and a list of
 * ReceiveInfoItem rows for one receive-detail view. Getters and setters pass values through
 * untouched with no checks, so every object field, including the list, defaults to null and the
 * flags to false.
 */
package com.zalravex.app.model.call_up_red_pac;

import java.io.Serializable;
import java.util.ArrayList;

public class ReceiveDetailItem implements Serializable {
    private String needHint;
    private String avatar;
    private String showInfo;
    private String totalInfo;
    /**
     * Boolean flags default to false when never set, unlike the String fields, which default to
     * null.
     */
    private boolean showShare;
    private boolean noCreate;
    /**
     * The five share strings are independent; nothing here ties them together or checks that any
     * of them is set.
     */
    private String shareUrl;
    private String shareQrcode;
    private String shareTitle;
    private String shareDesc;
    private String shareImg;
    private String raiderUrl;
    private String qrcodeTitle;
    /**
     * Stored by reference: setLists keeps the caller's list and getLists hands out that same
     * instance, so edits made through either side are shared.
     */
    private ArrayList<ReceiveInfoItem> lists;

    public String getNeedHint() {
        return needHint;
    }

    public void setNeedHint(String needHint) {
        this.needHint = needHint;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    public String getTotalInfo() {
        return totalInfo;
    }

    public void setTotalInfo(String totalInfo) {
        this.totalInfo = totalInfo;
    }

    /**
     * Uses the is prefix that bean tools expect for a boolean property.
     */
    public boolean isShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public boolean isNoCreate() {
        return noCreate;
    }

    public void setNoCreate(boolean noCreate) {
        this.noCreate = noCreate;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareQrcode() {
        return shareQrcode;
    }

    public void setShareQrcode(String shareQrcode) {
        this.shareQrcode = shareQrcode;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getRaiderUrl() {
        return raiderUrl;
    }

    public void setRaiderUrl(String raiderUrl) {
        this.raiderUrl = raiderUrl;
    }

    public String getQrcodeTitle() {
        return qrcodeTitle;
    }

    public void setQrcodeTitle(String qrcodeTitle) {
        this.qrcodeTitle = qrcodeTitle;
    }

    /**
     * May return null; iterate only after a null check.
     */
    public ArrayList<ReceiveInfoItem> getLists() {
        return lists;
    }

    public void setLists(ArrayList<ReceiveInfoItem> lists) {
        this.lists = lists;
    }
}
