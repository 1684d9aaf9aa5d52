/*
 * Holds the state of one share menu: the default content, the entries and the display switches.
 * ShareUtil.showShareDialog reads these directly from the package-private fields. The static share
 * methods carry out a single entry's share. Link copy and SMS are handled here; every other
 * platform goes to ShareUtil.share, with the title chosen for that platform.
 */
package com.zalravex.app.common.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * The share menu: the content, its entries and how the menu looks. ShareUtil.showShareDialog
 * shows it.
 */
public class ShareBuilder {
    final Activity activity;
    final ShareContent content;
    final ShareCallback callback;
    /**
     * Entries in menu order. A builder starts with none and shows an empty row until setItems
     * fills it.
     */
    final List<ShareItem> items = new ArrayList<>();
    String title;
    String tip;
    boolean showTitle;
    boolean showTip;
    /**
     * The cancel entry and both ways of dismissing default to on; the title and tip default to
     * hidden.
     */
    boolean showCancel = true;
    boolean cancelable = true;
    boolean canceledOnTouchOutside = true;
    boolean imageMode;
    boolean showExtra;
    boolean flag = true;

    /**
     * Package-private; instances come from ShareUtil.createShareDialog.
     */
    ShareBuilder(Activity activity, ShareContent content, ShareCallback callback) {
        this.activity = activity;
        this.content = content;
        this.callback = callback;
    }

    public ShareItem createItem(SharePlatform platform, ShareContent itemContent) {
        // An item without its own content shares the builder's content.
        return new ShareItem(platform, itemContent != null ? itemContent : content);
    }

    public void setItems(List<ShareItem> shareItems) {
        // Replaces the entries with a copy of the given list; null leaves the menu empty.
        items.clear();
        if (shareItems != null) {
            items.addAll(shareItems);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Share the image alone (no title, text or link).
     */
    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
    }

    public void setShowExtra(boolean showExtra) {
        this.showExtra = showExtra;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Shares the item's content on its platform: copies the link, opens the SMS screen, or hands
     * it to the platform's SDK. Returns false when there is nothing to share.
     */
    public static boolean share(Activity activity, ShareItem item) {
        return share(activity, item, null);
    }

    /** As above; the listener hears the platform's result. */
    public static boolean share(Activity activity, ShareItem item, PlatformActionListener listener) {
        // A missing activity, item or platform returns false before anything is touched.
        if (activity == null || item == null || item.getPlatform() == null) {
            return false;
        }
        ShareContent c = item.getContent();
        String url = c == null ? null : c.getShareUrl();
        switch (item.getPlatform()) {
            case COPY_LINK:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is set and the toast shown even when there is no link, in which case an
                // empty string is copied; the method still returns true.
                clipboard.setPrimaryClip(ClipData.newPlainText("link", url == null ? "" : url));
                ToastUtils.showToast(activity, activity.getString(R.string.copy_success));
                return true;
            case SHORT_MESSAGE:
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                // The body is the title, a space, then the link, each left out when empty. Title
                // "Hi" and link "u" give "Hi u"; a link alone gives just the link.
                String body = (c == null ? "" : (TextUtils.isEmpty(c.getTitle()) ? "" : c.getTitle() + " ")
                        + (TextUtils.isEmpty(url) ? "" : url));
                intent.putExtra("sms_body", body);
                activity.startActivity(intent);
                return true;
            default:
                if (c == null) {
                    return false;
                }
                File file = c.getImageFile();
                String title = c.getTitle();
                // A title containing the seven-character separator holds two titles. For
                // "A@#$%^&@B", cut is 1, so Moments gets "B" (from cut + 7) and every other
                // platform gets "A".
                int cut = title == null ? -1 : title.indexOf("@#$%^&@");
                if (cut >= 0) { // the friends' title, then the Moments' one (InviteHtmlShareActivity)
                    title = item.getPlatform() == SharePlatform.WEIXIN_CIRCLE ? title.substring(cut + 7) : title.substring(0, cut);
                }
                // True is returned once the share is handed off. ShareUtil.share returns silently
                // for an unknown platform, so true does not mean the share went through.
                ShareUtil.share(activity, item.getPlatform().getName(), title, c.getText(), url,
                        c.getImageUrl(), file, listener);
                return true;
        }
    }
}
