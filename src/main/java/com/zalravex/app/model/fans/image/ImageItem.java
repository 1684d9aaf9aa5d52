/*
 * Describes one selectable image by id, group id, thumbnail path, image path and a selection flag,
 * all public and mutable. copy makes an independent instance by serializing to bytes and reading
 * them back, and returns null if that fails. equals and hashCode both include isSelected. equalsEx
 * checks the same fields but ignores the flag, so an item can be compared whether or not it is
 * selected.
 */
package com.zalravex.app.model.fans.image;

import android.text.TextUtils;

import com.melrifen.base.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = -2751030612412749316L;
    private static final String TAG = "SelectImageItem";

    /** 图片id */
    public String imageId;

    /** 分组id */
    public String bucketId;

    /** 缩略图路径 */
    public String thumbnailPath;

    /** 图片资源路径 */
    public String imagePath;

    /** 是否选中 */
    public boolean isSelected = false;

    /**
     * 复制对象（深度复制）
     * 
     * @return 图片item
     */
    public ImageItem copy() {

        // Stays null when any step below throws, and copy then returns that null.
        ImageItem resultObj = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream objOut = new ObjectOutputStream(out);
            objOut.writeObject(this);

            // Reading the bytes back builds a fresh ImageItem with its own field values, so later
            // writes to one object's fields do not reach the other.
            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream objIn = new ObjectInputStream(in);
            resultObj = (ImageItem) objIn.readObject();

        } catch (Exception e) {
            // Any exception, including ClassNotFoundException from readObject, is only printed, so
            // callers must check the result for null.
            e.printStackTrace();
        }

        return resultObj;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || !(obj instanceof ImageItem)) {
            return false;
        }

        ImageItem item = (ImageItem) obj;
        // Besides itself, equal only when imageId and bucketId are non-empty and match, so an item
        // with an empty id equals nothing but itself. Each path must match as a non-empty value or
        // be null on both sides; two empty strings do not match.
        if (!TextUtils.isEmpty(imageId) && imageId.equals(item.imageId)
                && !TextUtils.isEmpty(bucketId) && bucketId.equals(item.bucketId)
                && ((!TextUtils.isEmpty(thumbnailPath) && thumbnailPath.equals(item.thumbnailPath))

                || (null == thumbnailPath && null == item.thumbnailPath))
                && ((!TextUtils.isEmpty(imagePath) && imagePath.equals(item.imagePath))
                || (null == imagePath && null == item.imagePath))
                && isSelected == item.isSelected) {
            LogUtils.logError(TAG, "the obj is equal");
            return true;
        }
        return false;
    }

    /**
     * 自定义的equals方法. 不比较isSelected属性.
     * @param obj obj
     * @return  equals
     */
    public boolean equalsEx(Object obj) {
        if (null == obj || !(obj instanceof ImageItem)) {
            return false;
        }

        ImageItem item = (ImageItem) obj;
        // Uses the same field rules as equals minus the flag, but has no identity check, so an
        // item with an empty imageId or bucketId is not equalsEx to itself.
        if (!TextUtils.isEmpty(imageId) && imageId.equals(item.imageId)
                && !TextUtils.isEmpty(bucketId) && bucketId.equals(item.bucketId)
                && ((!TextUtils.isEmpty(thumbnailPath) && thumbnailPath.equals(item.thumbnailPath))

                || (null == thumbnailPath && null == item.thumbnailPath))
                && ((!TextUtils.isEmpty(imagePath) && imagePath.equals(item.imagePath))
                || (null == imagePath && null == item.imagePath))) {
            LogUtils.logError(TAG, "the obj is equal");
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the non-empty strings, so empty and null add nothing; objects that
        // equals matches share those non-empty values and so hash alike.
        int hashCode = 0;
        if (!TextUtils.isEmpty(imageId)) {
            hashCode += imageId.hashCode();
        }
        if (!TextUtils.isEmpty(bucketId)) {
            hashCode += bucketId.hashCode();
        }
        if (!TextUtils.isEmpty(thumbnailPath)) {
            hashCode += thumbnailPath.hashCode();
        }
        if (!TextUtils.isEmpty(imagePath)) {
            hashCode += imagePath.hashCode();
        }
        // Boolean hashes to 1231 for true and 1237 for false, so toggling isSelected moves the
        // hash by 6; an item held in a HashSet or as a HashMap key is not found again after the
        // flag changes.
        hashCode += Boolean.valueOf(isSelected).hashCode();
        return hashCode;
    }

    @Override
    public String toString() {
        return "SelectImageItem [imageId=" + imageId + ", bucketId=" + bucketId + ", thumbnailPath=" + thumbnailPath
                + ", imagePath=" + imagePath + ", isSelected=" + isSelected + "]";
    }

}
