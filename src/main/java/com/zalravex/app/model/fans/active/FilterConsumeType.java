/*
 * Serializable name and id pair for one consumption-type filter option, held in the consumeType
 * list of FilterConditionData; its getters and setters do no validation.
 */
package com.zalravex.app.model.fans.active;

import java.io.Serializable;

public class FilterConsumeType implements Serializable{
	/**
	 * 消费ID
	 */
	private String consumeId;
	/**
	 * 消费名称
	 */
	private String name;
	
	public String getConsumeId() {
		return consumeId;
	}

	public String getName() {
		return name;
	}

	public void setConsumeId(String consumeId) {
		this.consumeId = consumeId;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
