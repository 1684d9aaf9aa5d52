package com.zalravex.app.business.fans.net;

import com.zalravex.app.model.fans.image.ImageItem;

import java.util.ArrayList;

/**
 * Provides the callback interface for the Activity
 */
public interface PhotoSelectionListener {
    // 拍照相关 -------------------
    // 用户取消拍照
    public void onCaptureCancelled();

    // 拍照失败
    public void onCaptureFailed();

    // 拍照完成
    public void onPhotoTaken(ArrayList<ImageItem> photos);
    // ---------------------------

    // 自定义拍照相关 -------------------
    // 用户取消拍照
    public void onCustomCaptureCancelled();

    // 拍照失败
    public void onCustomCaptureFailed();

    // 拍照完成
    public void onCustomPhotoTaken(ArrayList<ImageItem> photos);
    // ---------------------------

    // 从相册选取图片相关 ---------------------------
    // 完成选择图片
    public void onItemsSelected(ArrayList<ImageItem> items);
    // ---------------------------

    // 自定义相册选取图片相关 ---------------------------
    // 图片选取更新
    public void onSelectionUpdated(ArrayList<ImageItem> items);

    // 完成选择图片
    public void onCustomItemsSelected(ArrayList<ImageItem> items);
    // ---------------------------

    // 图片裁剪相关 ------------------------------------
    // 用户取消裁剪
    public void onCropCancelled();

    // 完成图片裁剪
    public void onImageCropped(String imagePath);
    // ------------------------------------
}
