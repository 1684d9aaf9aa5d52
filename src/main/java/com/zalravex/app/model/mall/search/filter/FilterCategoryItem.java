/*
 * Describes a category node for search filtering; each node can hold child nodes of the same type
 * in submenu, so SearchFilterData carries a tree of categories.
 */
package com.zalravex.app.model.mall.search.filter;

import java.io.Serializable;
import java.util.List;

public class FilterCategoryItem implements Serializable{
	private String catId;
	private String catName;
	
	private String catImg;
	private String catLogo;
	/**
	 * The class does not check parentId against the submenu that holds this node, so the two can
	 * disagree if set apart.
	 */
	private String parentId;
	private String link;
	/**
	 * A node whose submenu is null or empty is a leaf, and a walk over the tree has to handle both
	 * cases.
	 */
	private List<FilterCategoryItem> submenu;
	
	public String getCatId() {
		return catId;
	}
	public String getCatImg() {
		return catImg;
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
	public List<FilterCategoryItem> getSubmenu() {
		return submenu;
	}
	public void setCatId(String catId) {
		this.catId = catId;
	}
	public void setCatImg(String catImg) {
		this.catImg = catImg;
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
	public void setSubmenu(List<FilterCategoryItem> submenu) {
		this.submenu = submenu;
	}

}
