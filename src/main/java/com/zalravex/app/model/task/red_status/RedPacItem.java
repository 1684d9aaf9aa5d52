/*
 * Serializable holder for a status string and a countdown value; isActing is its only logic.
 */
package com.zalravex.app.model.task.red_status;

import java.io.Serializable;

public class RedPacItem implements Serializable {
	private static final String STATUS_ACTING = "2";

	private long countDown;
	private String status;

	public long getCountDown() {
		return countDown;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Calls equals on the constant, so a null status gives false instead of throwing; "2" gives
	 * true and any other string gives false.
	 */
	public boolean isActing() {
		return STATUS_ACTING.equals(status);
	}

	public void setCountDown(long countDown) {
		this.countDown = countDown;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
