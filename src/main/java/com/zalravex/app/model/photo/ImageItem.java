/*
 * Selectable image record with public fields for its ids, paths and selection flag. copy
 * round-trips the object through Java serialization to get a separate instance, and returns null
 * if that fails. equals and hashCode both include isSelected, so toggling it changes both equality
 * and the hash code. equalsEx applies the same id and path checks but leaves out the flag.
 */
package com.zalravex.app.model.photo;

import android.text.TextUtils;

import com.melrifen.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 图片对象
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = -2751030612412749316L;
	private static final String TAG = "SelectImageItem";
	public String imageId; // 图片id
	public String bucketId; // 专辑id
	public String thumbnailPath; // 缩略图路径
	public String imagePath; // 原图路径
	public boolean isSelected = false; // 是否被选中

	/**
	 * Writes this item to an in-memory byte stream and reads it back, giving a new ImageItem with
	 * the same field values. Any exception is printed and the method returns null, so a null
	 * result means the copy failed.
	 */
	public ImageItem copy() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(this);

			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			return (ImageItem) ois.readObject();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Equal only when both ids are non-empty and match, both paths match or are both null, and
	 * isSelected matches; an item with an empty imageId or bucketId equals nothing but itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (!(o instanceof ImageItem)) {
			return false;
		}

		ImageItem item = (ImageItem) o;
		// Both ids must be non-empty and equal. For example, imageId "12" against "12" with
		// bucketId "3" against "3" passes, while a null imageId on this side fails here.
		if (!TextUtils.isEmpty(imageId) && imageId.equals(item.imageId) && !TextUtils.isEmpty(bucketId) && bucketId.equals(item.bucketId)) {
			// Each path passes if it is non-empty and equal, or if it is null on both sides, and
			// the selection flag must also match.
			if ((!TextUtils.isEmpty(thumbnailPath) && thumbnailPath.equals(item.thumbnailPath) || (thumbnailPath == null && item.thumbnailPath == null))
					&& (!TextUtils.isEmpty(imagePath) && imagePath.equals(item.imagePath) || (imagePath == null && item.imagePath == null))
					&& (isSelected == item.isSelected)) {

				LogUtil.log(TAG, "the obj is equal");
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the same id and path rules as equals but skips the isSelected check, so a selected and
	 * an unselected item for the same image compare true. There is no same-reference shortcut, so
	 * an item with an empty id is not equalsEx to itself.
	 */
	public boolean equalsEx(Object o) {
		if (o == null) {
			return false;
		}
		if (!(o instanceof ImageItem)) {
			return false;
		}

		ImageItem item = (ImageItem) o;
		if (!TextUtils.isEmpty(imageId) && imageId.equals(item.imageId) && !TextUtils.isEmpty(bucketId) && bucketId.equals(item.bucketId)) {
			if ((!TextUtils.isEmpty(thumbnailPath) && thumbnailPath.equals(item.thumbnailPath) || (thumbnailPath == null && item.thumbnailPath == null))
					&& (!TextUtils.isEmpty(imagePath) && imagePath.equals(item.imagePath) || (imagePath == null && item.imagePath == null))) {

				LogUtil.log(TAG, "the obj is equal");
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Sums the hash codes of the non-empty strings, so null and empty fields add nothing, and
		// int overflow simply wraps.
		int code = 0;
		if (!TextUtils.isEmpty(imageId)) {
			code += imageId.hashCode();
		}

		if (!TextUtils.isEmpty(bucketId)) {
			code += bucketId.hashCode();
		}

		if (!TextUtils.isEmpty(thumbnailPath)) {
			code += thumbnailPath.hashCode();
		}

		if (!TextUtils.isEmpty(imagePath)) {
			code += imagePath.hashCode();
		}

		// Adds Boolean's fixed hash for true or false, so selecting an item changes its hash code
		// just as it changes equals.
		code += Boolean.valueOf(isSelected).hashCode();
		return code;
	}

	@Override
	public String toString() {
		return "SelectImageItem [imageId=" + imageId + ", bucketId=" + bucketId + ", thumbnailPath=" + thumbnailPath + ", imagePath=" + imagePath + ", isSelected=" + isSelected + "]";
	}
}
