/*
 * Describes one brand entry for a search filter, with id, name, logo, parent id and link, all as
 * Strings behind plain accessors.
 */
package com.zalravex.app.model.mall.search.filter;

import java.io.Serializable;

/**
 * Unlike FilterCategoryItem it has no catImg and no submenu, so brand entries form a flat list
 * rather than a tree.
 */
public class FilterBrandItem implements Serializable{
	private String catId;
	private String catName;
	private String catLogo;
	private String parentId;
	private String link;

	public String getCatId() {
		return catId;
	}
	public String getCatLogo() {
		return catLogo;
	}
	public String getCatName() {
		return catName;
	}
	public String getLink() {
		return link;
	}
	public String getParentId() {
		return parentId;
	}
	public void setCatId(String catId) {
		this.catId = catId;
	}
	public void setCatLogo(String catLogo) {
		this.catLogo = catLogo;
	}
	public void setCatName(String catName) {
		this.catName = catName;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
}
