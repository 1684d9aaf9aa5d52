/*
 * Holds a status code and an id, and maps the code to three checks: "0" for isNormalToSetLive, "1"
 * for isNeedConnect, "2" for isHasApply. Any other value, null included, makes all three false.
 */
package com.zalravex.app.model.livevideo.apply;

import java.io.Serializable;

public class LiveDetectItem implements Serializable{

	private static final String HAS_APPLY = "2";
	private static final String NEED_CONNECT = "1";
	private static final String NORMAL = "0";

	private String status;
	private String id;

	public boolean isHasApply(){
		return HAS_APPLY.equals(this.status);
	}

	public boolean isNeedConnect(){
		return NEED_CONNECT.equals(this.status);
	}

	public boolean isNormalToSetLive(){
		return NORMAL.equals(this.status);
	}

	public String getId() {
		return this.id;
	}

	public String getStatus() {
		return this.status;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
