/*
 * Fades in each loaded image the first time its URI is shown in this process and logs the image
 * loader's loading events. onLoadingComplete looks the URI up in the static displayedUrls list,
 * which every instance shares, and starts a zero-length fade only for URIs not yet in it. It then
 * records the URI and sets the bitmap on the view when that view is an ImageView. Every
 * LogUtil.log call here does nothing, because its body is empty, though its message strings are
 * still built.
 */
package com.melrifen.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.melrifen.base.util.DisplayUtil;
import com.melrifen.util.LogUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/*******************************************************************************
 * ImageLoad初次加载监听类 onLoadingComplete 显示图片淡入
 *******************************************************************************/
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Static, so every listener instance shares one record of URIs.
     * ImageLoaderHelper.clearAllCaches and clearMemoryCacheAndDisplayedUrls empty it.
     */
    public static List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());
    /**
     * Overwritten on every completed load, so it refers only to the view from the latest callback;
     * the listener keeps no per-view state.
     */
    private ImageView imageView;

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the view as it is and records nothing.
        if (loadedImage != null) {
            // A view that is not an ImageView leaves this null. Its URI is still recorded as
            // displayed, but no bitmap is set.
            imageView = view instanceof ImageView ? (ImageView) view : null;
            LogUtil.log("AnimateFirstDisplayListener", "AnimateFirstDisplayListener==the view is the same:"+ (imageView == view));
            // Membership is by exact URI string. contains walks the linked list, so its cost grows
            // with the number of distinct URIs shown since the list was last cleared.
            boolean firstDisplay = !displayedUrls.contains(imageUri);
            if (firstDisplay) {
                // The duration is 0 ms, so the fade finishes at once.
                FadeInBitmapDisplayer.animate(imageView, 0);
                displayedUrls.add(imageUri);
            }
            // setImageBitmap runs on this field, taken from the view passed to the callback.
            if (imageView != null) {
                // These calls still compute px2dip and build their strings even though LogUtil.log
                // discards them.
                LogUtil.log("AnimateFirstDisplayListener", "loadedImage: width:"+DisplayUtil.px2dip(imageView.getContext(), loadedImage.getWidth()) +" height:"+DisplayUtil.px2dip(imageView.getContext(), loadedImage.getHeight()));
                LogUtil.log("AnimateFirstDisplayListener", "imageView: width:"+DisplayUtil.px2dip(imageView.getContext(), imageView.getWidth()) +" height:"+DisplayUtil.px2dip(imageView.getContext(), imageView.getHeight()));
                imageView.setImageBitmap(loadedImage);
            }
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        LogUtil.log("AnimateFirstDisplayListener", "onLoadingStarted: " + imageUri);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        LogUtil.log("AnimateFirstDisplayListener", "onLoadingFailed: " + imageUri + " \n fail reason:"+failReason.toString());
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
        LogUtil.log("AnimateFirstDisplayListener", "onLoadingCancelled: " + imageUri);
    }
}
