// Stand-in for ShareSDK (not served by the registries). No social app or server is reached: a share
// is recorded and reported to the listener as completed; sign-in (authorize/showUser) completes for
// the account that a platform's settings name (Wechat), else reports an error.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** Every share made in this process, newest last. */
    public static final List<ShareParams> SHARED = new ArrayList<ShareParams>();

    public static class ShareParams extends HashMap<String, Object> {
        public String platform;

        public void setTitle(String title) { put("title", title); }

        public void setTitleUrl(String url) { put("titleUrl", url); }

        public void setText(String text) { put("text", text); }

        public void setUrl(String url) { put("url", url); }

        public void setImageUrl(String url) { put("imageUrl", url); }

        public void setImagePath(String path) { put("imagePath", path); }

        public void setSite(String site) { put("site", site); }

        public void setSiteUrl(String url) { put("siteUrl", url); }

        public void setShareType(int type) { put("shareType", type); }

        public String getTitle() { return (String) get("title"); }

        public String getText() { return (String) get("text"); }

        public String getUrl() { return (String) get("url"); }
    }

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() { return db; }

    public void setPlatformActionListener(PlatformActionListener listener) { this.listener = listener; }

    public boolean isClientValid() { return true; }

    public boolean isAuthValid() { return false; }

    public void SSOSetting(boolean disable) { }

    public void removeAccount(boolean removeCookie) { db.removeAccount(); }

    public void share(ShareParams params) {
        params.platform = getName();
        synchronized (SHARED) {
            SHARED.add(params);
        }
        if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    /** Puts the signed-in account's fields into db; false when no account of the platform can be had. */
    protected boolean signedIn(PlatformDb db) {
        return false;
    }

    private void signIn(int action) {
        if (listener == null) return;
        if (signedIn(db)) listener.onComplete(this, action, new HashMap<String, Object>());
        else listener.onError(this, action, new IllegalStateException(getName() + " sign-in is not available"));
    }
}
