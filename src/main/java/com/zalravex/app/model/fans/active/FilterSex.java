/*
 * Serializable name and id pair for one sex filter option, held in the sex list of
 * FilterConditionData. The id is a string here, while FansItem stores sex as an int.
 */
package com.zalravex.app.model.fans.active;

import java.io.Serializable;

public class FilterSex implements Serializable{
	/**
	 * 性别ID
	 */
	private String sexId;
	/**
	 * 性别名称
	 */
	private String name;
	
	
	public String getName() {
		return name;
	}
	public String getSexId() {
		return sexId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSexId(String sexId) {
		this.sexId = sexId;
	}
	
}
