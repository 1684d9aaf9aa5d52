/*
 * Shows a short, centered toast built from the shared toast layout with the success icon. Each
 * method inflates a fresh view and builds a new Toast. One parses its text as HTML, and the other
 * colors a character range of plain text. A null context shows nothing.
 */
package com.zalravex.app.common.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravex.app.R;

public class ToastUtils {

    public static void showToast(Context context,String text){
        if (context!=null){
            // Inflating with a null parent drops the root's layout parameters; the Toast takes the
            // view as is.
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.layout_common_toast, null);
            TextView tvMessage = (TextView) toastRoot.findViewById(R.id.tv_toast_msg);
            ImageView imageView = (ImageView) toastRoot.findViewById(R.id.iv_toast_image);
            if (null != tvMessage){
                // Only non-empty text is parsed as HTML; null or empty text is set directly.
                tvMessage.setText(!TextUtils.isEmpty(text)?Html.fromHtml(text):text);
            }

            if (null != imageView){
                imageView.setImageResource(R.drawable.icon_success);
            }

            // A Toast built with its constructor plus setView shows the custom layout instead of
            // the system text toast.
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastRoot);
            toast.show();

        }

    }

    public static void showColoredToast(Context context,String text,int start,int end,int colorId){
        if (context!=null){
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.layout_common_toast, null);
            TextView tvMessage = (TextView) toastRoot.findViewById(R.id.tv_toast_msg);
            ImageView imageView = (ImageView) toastRoot.findViewById(R.id.iv_toast_image);
            if (null != imageView){
                imageView.setImageResource(R.drawable.icon_success);
            }
        
            // The text is not parsed as HTML here. start and end must lie within it, or setSpan
            // throws.
            SpannableString spannableString = new SpannableString(text);
            // colorId is resolved as a color resource id, not as an ARGB value.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(colorId));
            spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            if (null != tvMessage){
                tvMessage.setText(spannableString);
            }
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastRoot);
            toast.show();

        }
    }
}
