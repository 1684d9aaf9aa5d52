/*
 * Routes photo-picker callbacks from the article red packet creation screen back into that
 * activity. A camera capture and a finished crop each hand a file path to the activity's
 * uploadImage, and a capture failure shows a short toast. Every other callback is left empty, so
 * selection updates, custom-capture events and cancellations have no effect on this screen.
 */
package com.zalravex.app.business.grabredpacket;

import android.content.Context;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.model.fans.image.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 文章红包创建页面图片选择监听
 */

class ArticleImagePickListener implements PhotoSelectionListener
{
    final CreateArticleRedPacketActivity activity;

    ArticleImagePickListener(CreateArticleRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionUpdated(ArrayList<ImageItem> selectedImages)
    {

    }

    @Override
    public void onItemsSelected(ArrayList<ImageItem> selectedImages)
    {

    }

    @Override
    public void onPhotoTaken(ArrayList<ImageItem> selectedImages)
    {
        // The passed image list is ignored here; the path comes from
        // PhotoManager.createPhotoFile(true). When that returns null, the null is only logged and
        // nothing is uploaded.
        final File cameraFile = PhotoManager.getInstance((Context) activity).createPhotoFile(true);
        LogUtils.logError("test", "camera :" + (cameraFile == null ? " file is null" : cameraFile.getAbsolutePath()));
        if (cameraFile != null) {
            activity.uploadImage(cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onCaptureCancelled()
    {

    }

    @Override
    public void onCaptureFailed()
    {
        activity.showShortToast("拍照出现异常");
    }

    @Override
    public void onCustomItemsSelected(ArrayList<ImageItem> selectedImages)
    {

    }

    @Override
    public void onCustomPhotoTaken(ArrayList<ImageItem> selectedImages)
    {

    }

    @Override
    public void onCustomCaptureCancelled()
    {

    }

    @Override
    public void onCustomCaptureFailed()
    {

    }

    @Override
    public void onImageCropped(String imagePath)
    {
        LogUtils.logError("test", "file=" + imagePath);
        // The cropped path goes straight to upload; there is no null or empty check here.
        activity.uploadImage(imagePath);
    }

    @Override
    public void onCropCancelled()
    {

    }
}
