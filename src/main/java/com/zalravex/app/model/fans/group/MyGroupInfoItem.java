/*
 * Serializable record of one group entry: wechat handle, QR code URL, description, review status,
 * group id, download count and rank. MyGroupListResult carries a list of these.
 */
package com.zalravex.app.model.fans.group;

import java.io.Serializable;

public class MyGroupInfoItem implements Serializable{
	/**
	 * 微信号
	 */
	private String wechat;
	/**
	 * 二维码URL
	 */
	private String qrCodeUrl;
	/**
	 * 群介绍
	 */
	private String groupdesc;
	
	/**
	 * 审核状态
	 */
	private int checkStatus;
	
	/**
	 * Named groupid here, whereas GroupInfo calls its identifier id.
	 */
	private String groupid;
	
	/**
	 * 被下载次数
	 */
	private String downloadNum;
	/**
	 * 群排名
	 */
	private String checkRank;
	
	public String getCheckRank() {
		return checkRank;
	}
	public int getCheckStatus() {
		return checkStatus;
	}
	/**
	 * Download count and rank are strings, so numeric use needs parsing by the caller, which fails
	 * on non-numeric text.
	 */
	public String getDownloadNum() {
		return downloadNum;
	}
	public String getGroupdesc() {
		return groupdesc;
	}
	public String getGroupid() {
		return groupid;
	}
	public String getQrCodeUrl() {
		return qrCodeUrl;
	}
	public String getWechat() {
		return wechat;
	}
	/**
	 * Only a checkStatus of 1 gives true; getCheckStatus returns the raw int for every other
	 * state.
	 */
	public boolean isCheckStatus() {
		return checkStatus==1;
	}
	public void setCheckRank(String checkRank) {
		this.checkRank = checkRank;
	}
	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}
	public void setDownloadNum(String downloadNum) {
		this.downloadNum = downloadNum;
	}
	public void setGroupdesc(String groupdesc) {
		this.groupdesc = groupdesc;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}
	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	
	
}
