/*
 * A plain bean with an id and a category name, both strings, used as the elements of
 * LiveCategoryResult's list.
 */
package com.zalravex.app.model.livevideo.apply;

import java.io.Serializable;

public class LiveCategoryItem implements Serializable{

	private String id;
	private String cateName;

	public String getId() {
		return this.id;
	}

	public String getCateName() {
		return this.cateName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
}
