/*
 * Holds three stream address strings, one per format named by the fields, with plain getters and
 * setters and no check that any is set or well formed.
 */
package com.zalravex.app.model.livevideo.apply;

import java.io.Serializable;

public class SeeVideoData implements Serializable {

	private String flv;
	private String rtmp;
	private String m3u8;

	public String getFlv() {
		return this.flv;
	}

	public String getM3u8() {
		return this.m3u8;
	}

	public String getRtmp() {
		return this.rtmp;
	}

	public void setFlv(String flv) {
		this.flv = flv;
	}

	public void setM3u8(String m3u8) {
		this.m3u8 = m3u8;
	}

	public void setRtmp(String rtmp) {
		this.rtmp = rtmp;
	}
}
