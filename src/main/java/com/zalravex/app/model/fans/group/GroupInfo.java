/*
 * Serializable group entry with an id, a wechat handle, a QR code URL and a description. A static
 * helper joins the ids of a list into one comma-separated string.
 */
package com.zalravex.app.model.fans.group;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class GroupInfo implements Serializable{
	private String id;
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
	 * Uses the same rule as AddFansResult.getFansIds: null items and empty ids are skipped, and a
	 * null or empty list gives "". For example, ids 3, "", 5 become "3,5".
	 */
	public static String getIds(List<GroupInfo> dataItems){
		String ids="";
		if(dataItems!=null&&dataItems.size()>=1){
			StringBuilder builder=new StringBuilder();
			for(GroupInfo item:dataItems) {
				if(item!=null&&!TextUtils.isEmpty(item.getId())){
					builder.append(item.getId()).append(",");
				}
			}
			// Drops the trailing comma left by the last append; an empty builder means no usable
			// ids, so the result is "".
			if(builder.length()>0&&builder.lastIndexOf(",")==(builder.length()-1)){
				ids=builder.substring(0,builder.length()-1);
			}else{
				ids=builder.toString();
			}
		}
		return ids;
	}
	
	public String getGroupdesc() {
		return groupdesc;
	}


	public String getId() {
		return id;
	}


	public String getQrCodeUrl() {
		return qrCodeUrl;
	}


	public String getWechat() {
		return wechat;
	}

	public void setGroupdesc(String groupdesc) {
		this.groupdesc = groupdesc;
	}

	public void setId(String id) {
		this.id = id;
	}


	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}


	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	
}
