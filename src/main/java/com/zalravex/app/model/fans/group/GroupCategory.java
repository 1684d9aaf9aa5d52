/*
 * Serializable group category holding an id, a name and two logo strings, logoOn and logoOff, each
 * with a plain getter and setter. GroupCategoryResult carries a list of these.
 */
package com.zalravex.app.model.fans.group;

import java.io.Serializable;

public class GroupCategory implements Serializable{
	/**
	 * 类型ID
	 */
	private String id;
	/**
	 * 名称
	 */
	private String name;
	private String logoOn;
	private String logoOff;
	public String getId() {
		return id;
	}
	public String getLogoOff() {
		return logoOff;
	}
	public String getLogoOn() {
		return logoOn;
	}
	public String getName() {
		return name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLogoOff(String logoOff) {
		this.logoOff = logoOff;
	}
	public void setLogoOn(String logoOn) {
		this.logoOn = logoOn;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
