/*
 * Sharing entry points. createShareDialog wraps the content in a ShareBuilder, and showShareDialog
 * builds a bottom dialog from that builder's fields. An entry tapped there goes to the builder's
 * callback or to ShareBuilder.share, which ends in share here for SDK platforms. share looks the
 * platform up by name, fills ShareSDK parameters from whichever fields are present, and starts the
 * share. shareImages sends several image URIs through the system chooser instead.
 */
package com.zalravex.app.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;

import java.io.File;
import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Sharing: builds the share menu (createShareDialog + showShareDialog) and shares content
 * straight to one platform (share).
 */
public class ShareUtil {

    /**
     * A share menu for the content; type tags the kind of share ("share", "live", "goods"...).
     * The callback, when given, is told which entry was picked; otherwise the entry is shared at once.
     */
    public static ShareBuilder createShareDialog(Activity activity, String type, String title, String text, String url,
                                                 String imageUrl, File imageFile, ShareCallback callback) {
        // The content is built with imageUrl before url, matching the ShareContent constructor
        // order.
        return new ShareBuilder(activity, new ShareContent(type, title, text, imageUrl, url, imageFile), callback);
    }

    public static void share(Activity activity, String platformName, String title, String text, String url,
                             String imageUrl, File imageFile) {
        share(activity, platformName, title, text, url, imageUrl, imageFile, null);
    }

    /**
     * Shares straight to the platform named (a ShareSDK platform name); the listener hears the result.
     */
    public static void share(Activity activity, String platformName, String title, String text, String url,
                             String imageUrl, File imageFile, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(activity, platformName);
        // An unknown platform name ends the call silently, and no listener is told.
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        // Image-only mode is chosen when title, text and link are all empty. Any one of them, for
        // example just a link, makes it a web page share.
        boolean imageOnly = TextUtils.isEmpty(title) && TextUtils.isEmpty(text) && TextUtils.isEmpty(url);
        params.setShareType(imageOnly ? Platform.SHARE_IMAGE : Platform.SHARE_WEBPAGE);
        // Title, text and link are set even when empty, and the link doubles as the title link.
        params.setTitle(title);
        params.setTitleUrl(url);
        params.setText(text);
        params.setUrl(url);
        // The image URL and the local file path are each set only when present, and both may be
        // set together.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.setImageUrl(imageUrl);
        }
        if (imageFile != null) {
            params.setImagePath(imageFile.getAbsolutePath());
        }
        // The listener is set on the platform object before sharing, even when it is null.
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }

    /**
     * Sends several images to WeChat (scene 0 chat, 1 moments) through the system share screen.
     */
    public static void shareImages(Context context, int scene, String text, ArrayList<Uri> uris) {
        // Sends an image intent through a system chooser. The text travels as an extra under the
        // key given, and NEW_TASK lets a non-activity context start it.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.putExtra("Kdescription", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_to)));
    }

    /**
     * Shows the menu at the bottom of the screen; a tap on an entry closes it and shares.
     */
    public static Dialog showShareDialog(final Activity activity, final ShareBuilder builder) {
        // Null is returned, and nothing shown, when the activity is missing or finishing, since a
        // dialog needs a live activity to attach to.
        if (activity == null || builder == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        int pad = CommonUtils.dpToPx(activity, 12);
        // The title and tip appear only when switched on and non-empty.
        if (builder.showTitle && !TextUtils.isEmpty(builder.title)) {
            root.addView(text(activity, builder.title, 0xff333333, pad));
        }
        if (builder.showTip && !TextUtils.isEmpty(builder.tip)) {
            root.addView(text(activity, builder.tip, 0xff999999, pad));
        }
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (final ShareItem item : builder.items) {
            TextView entry = text(activity, item.getPlatform().getLabel(), 0xff333333, pad);
            // Zero width with weight 1 gives every entry an equal share of the row.
            entry.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is dismissed before the share starts, so the dialog is gone whether
                    // the callback or the direct share runs.
                    CommonUtils.dismissSafely(dialog);
                    // With a callback, the caller decides what to do with the entry; otherwise the
                    // entry is shared with no listener.
                    if (builder.callback != null) {
                        builder.callback.onShareItemSelected(item);
                    } else {
                        ShareBuilder.share(activity, item);
                    }
                }
            });
            row.addView(entry);
        }
        root.addView(row);
        if (builder.showCancel) {
            TextView cancel = text(activity, activity.getString(R.string.cancel), 0xff666666, pad);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.dismissSafely(dialog);
                }
            });
            root.addView(cancel);
        }
        dialog.setContentView(root);
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        // The window is bottom-aligned and stretched to full width. Without a window these steps
        // are skipped, but the dialog still shows.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_anim_bottom);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        CommonUtils.showSafely(dialog);
        return dialog;
    }

    /**
     * Builds a centred text view with equal padding on all sides, used for the title, tip, entries
     * and cancel.
     */
    private static TextView text(Context context, String text, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
