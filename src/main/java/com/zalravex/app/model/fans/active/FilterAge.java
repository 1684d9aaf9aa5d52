/*
 * Serializable pair of display name and age id, one entry of the age list in FilterConditionData;
 * both are kept as strings.
 */
package com.zalravex.app.model.fans.active;

import java.io.Serializable;

public class FilterAge implements Serializable{
	/**
	 * 年龄名称
	 */
	private String name;
	/**
	 * 年龄ID
	 */
	private String ageId;
	
	public String getAgeId() {
		return ageId;
	}

	public String getName() {
		return name;
	}

	public void setAgeId(String ageId) {
		this.ageId = ageId;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
