/*
 * A plain bean of five strings (cover, id, rtmp, title and share link) with getters and setters
 * only. It has the same fields as StartLiveData, but the two are separate types, so neither can be
 * passed where the other is expected.
 */
package com.zalravex.app.model.livevideo.apply;

import java.io.Serializable;

public class SetLiveInfo implements Serializable{

	private String cover;
	private String id;
	private String rtmp;
	private String title;
	private String urlShare;

	public String getId() {
		return id;
	}

	public String getRtmp() {
		return rtmp;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public String getUrlShare() {
		return urlShare;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRtmp(String rtmp) {
		this.rtmp = rtmp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrlShare(String urlShare) {
		this.urlShare = urlShare;
	}
}
