/*
 * Mutable album record with public fields. count starts at 0 and isSelected at false, and toString
 * prints every field, including the whole imageList.
 */
package com.zalravex.app.model.photo;

import java.util.ArrayList;

/**
 * 专辑对象
 */
public class ImageBucket {

	public String id;
    public String bucketName; // 专辑名称
    /**
     * Not derived from imageList.size(), and nothing here keeps it in step with the list.
     */
    public int count = 0; // 共有多少张图片
    public int selectedCount; // 选中多少张图
    public ArrayList<ImageItem> imageList; // 相册中包含的图片
	public boolean isSelected = false; // 是当前需要显示的

	@Override
	public String toString() {
		return "ImageBucket [id=" + id + ", bucketName=" + bucketName + ", count=" + count + ", selectedCount=" + selectedCount + ", imageList=" + imageList + ", isSelected=" + isSelected + "]";
	}
}
