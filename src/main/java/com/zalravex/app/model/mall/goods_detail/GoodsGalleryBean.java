/*
 * One gallery image of a goods item, stored only as its thumbnail URL string.
 */
package com.zalravex.app.model.mall.goods_detail;

import java.io.Serializable;

public class GoodsGalleryBean implements Serializable {

	private String thumbUrl;

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

}
