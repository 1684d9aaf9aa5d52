/*
 * Holds a status code and a message, and turns the code into yes/no checks. Each isX method
 * compares the stored status string with one fixed code, so at most one check is true at a time.
 * All checks are false when status is null or is anything other than "0" to "7".
 */
package com.zalravex.app.model.livevideo.apply;

import java.io.Serializable;

public class AnchorLivesItem implements Serializable{

	private static final String NOT_ANCHOR = "0";
	private static final String NORMAL = "1";
	private static final String NOT_SHOP_KEEPER = "2";
	private static final String SHOP_KEEPER_EXPIRED = "3";
	private static final String IN_BLACKLIST = "4";
	private static final String TO_CHECK = "5";
	private static final String CHECK_FAIL = "6";
	private static final String DISABLE_ANCHOR = "7";

	/**
	 * Compared as exact text, so "01" or " 1" matches no check.
	 */
	private String status;
	private String msg;

	public boolean isNotAnchor(){
		return NOT_ANCHOR.equals(this.status);
	}

	public boolean isNormal(){
		return NORMAL.equals(this.status);
	}

	public boolean isNotShopkeeper(){
		return NOT_SHOP_KEEPER.equals(this.status);
	}

	public boolean isShopkeeperExpired(){
		return SHOP_KEEPER_EXPIRED.equals(this.status);
	}

	public boolean isInBlacklist(){
		return IN_BLACKLIST.equals(this.status);
	}

	public boolean isToCheck(){
		return TO_CHECK.equals(this.status);
	}

	public boolean isCheckFailed(){
		return CHECK_FAIL.equals(this.status);
	}

	public boolean isDisableAnchor() {
		return DISABLE_ANCHOR.equals(this.status);
	}

	public String getMsg() {
		return this.msg;
	}

	public String getStatus() {
		return this.status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
