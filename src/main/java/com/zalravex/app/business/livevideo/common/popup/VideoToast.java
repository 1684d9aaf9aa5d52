/*
 * Builds centered, short-duration toasts from custom layouts. One shows the message with a fixed
 * success icon and the other shows only the message. Both parse a non-empty message as HTML.
 */
package com.zalravex.app.business.livevideo.common.popup;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravex.app.R;

/**
 * 自定义Toast
 */
public class VideoToast {

    /**
     * 该方法支持显示图片和文字
     */
    public static void showSuccessToast(Context context, String message) {
        // A null context shows nothing.
        if (context != null) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_vieo_toast, null);
            TextView msgText = (TextView) v.findViewById(R.id.tv_toast_msg);
            ImageView image = (ImageView) v.findViewById(R.id.iv_toast_image);
            if (msgText != null) {
                // A non-empty message is parsed as HTML, so tags such as <b> style the text; a
                // null or empty message is set as it is.
                msgText.setText(!TextUtils.isEmpty(message) ? Html.fromHtml(message) : message);
            }
            if (image != null) {
                image.setImageResource(R.drawable.icon_live_video_success);
            }
            Toast toast = new Toast(context);
            // Centered on screen with zero x and y offsets.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(v);
            toast.show();
        }
    }

    /**
     * 该方法仅显示文字
     */
    public static void showTextToast(Context context, String message) {
        if (context != null) {
            // Uses a separate layout with no image view, so only the text is filled in.
            View v = LayoutInflater.from(context).inflate(R.layout.layout_video_toast_tranparent, null);
            TextView msgText = (TextView) v.findViewById(R.id.tv_toast_msg);
            if (msgText != null) {
                msgText.setText(!TextUtils.isEmpty(message) ? Html.fromHtml(message) : message);
            }

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(v);
            toast.show();
        }
    }
}
