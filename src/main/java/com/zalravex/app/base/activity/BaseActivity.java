/*
 * Base activity for the app's pages. On create it tints the status bar unless the subclass is on
 * an exempt list, registers with the activity stack, installs a custom top bar and makes one
 * reusable Toast. Each resume records analytics and checks the clipboard; a recognized share link
 * is cleared from it and a delayed task is scheduled. handleShareLink turns a link into a server
 * request, and onSuccess shows a preview dialog for task ids 4801 and 4802. handleErrorCode sends
 * the user to login on session errors, while the resumed flag and EventBus registration follow the
 * onResume/onPause and onStart/onStop pairs.
 */
package com.zalravex.app.base.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrifen.base.ui.TopBarHelper;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.EventBusHelper;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.json.gson.GsonUtil;
import com.melrifen.http.okhttp.callback.IOKHttpCallback;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.AppUrls;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.ShopUrls;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.share.ShareLiveApi;
import com.zalravex.app.business.callup_red_packet.CallUpRedPacDetailActivity;
import com.zalravex.app.business.contact.ContactSearchActivity;
import com.zalravex.app.business.contact.FriendInfoActivity;
import com.zalravex.app.business.contact.FriendSearchActivity;
import com.zalravex.app.business.contact.NewFriendSearchActivity;
import com.zalravex.app.business.fans.FansActivity;
import com.zalravex.app.business.livevideo.apply.activity.AuthCheckingActivity;
import com.zalravex.app.business.livevideo.apply.activity.LiveAppointMentInfoActivity;
import com.zalravex.app.business.livevideo.apply.activity.SelectLiveCatActivity;
import com.zalravex.app.business.livevideo.apply.activity.SetLiveActivity;
import com.zalravex.app.business.livevideo.apply.activity.ShopKeeperTipActivity;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.play.VideoPlayerEndActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginActivity;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.business.mall.home.StoreHomeActivity;
import com.zalravex.app.business.my_wallet.MyWalletActivity;
import com.zalravex.app.business.myteam.MyTeamActivity;
import com.zalravex.app.business.red_packet_wars.RedWarInfoActivity;
import com.zalravex.app.business.redpacket.CreateRedPacketActivity;
import com.zalravex.app.business.redpacket.OpenRedPacketActivity;
import com.zalravex.app.business.redpacket.RedPacketInfoActivity;
import com.zalravex.app.business.task_detail.HallTaskDetailActivity;
import com.zalravex.app.business.task_home.TaskHomeActivity;
import com.zalravex.app.business.task_manager.MyTaskActivity;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.common.systembar.StatusBarTintHelper;
import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.livevideo.live_home.AppointLiveStatusData;
import com.zalravex.app.model.livevideo.live_home.AppointLiveStatusResult;
import com.zalravex.app.model.livevideo.live_home.LiveStatusItem;
import com.zalravex.app.model.livevideo.live_home.LivesItem;
import com.zalravex.app.model.share.ShareClip;
import com.zalravex.app.model.share.ShareClipData;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.Timer;

/**
 * Every IOKHttpCallback stage is empty except onSuccess, so subclasses override only the stages
 * they need and call super.onSuccess to keep the share dialog handling.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, IOKHttpCallback {
    /**
     * Null when the theme gives no support action bar, so callers must check getActionBarHelper()
     * before using it.
     */
    private TopBarHelper actionBarHelper;
    /**
     * Created once in onCreate and reused by every show*Toast method. Those methods must not run
     * before onCreate, and a new message replaces the one showing instead of queuing behind it.
     */
    private Toast toast;

    /**
     * Identity-hash string computed at construction and passed as the request tag to ShareLiveApi;
     * it never changes for this instance.
     */
    public final String instanceTag = String.valueOf(hashCode());

    /**
     * True between onResume and onPause: it is set after super.onResume and cleared before
     * super.onPause.
     */
    protected boolean resumed = false;

    private StatusBarTintHelper statusBarHelper;
    private View statusBarPlaceholder;
    /**
     * Filled by checkClipboard on each resume; it is protected so subclasses can read the latest
     * copied text.
     */
    protected String clipboardText ="";

    /**
     * Applies the black tint only when this activity matches none of the listed classes and
     * shouldHideStatusBar() returns false. Because instanceof is used, subclasses of a listed
     * class are exempt as well. To exempt a new page, add it to the list or override
     * shouldHideStatusBar.
     */
    private void setupStatusBar() {
        boolean isWalletOrMain = (this instanceof MyWalletActivity) || (this instanceof MainActivity);

        // 个人用户信息页面、我的团队页面、添加好友页面 状态栏是透明的
        boolean isFriendInfo = this instanceof FriendInfoActivity;
        boolean isMyTeam = this instanceof MyTeamActivity;
        boolean isFriendSearch = this instanceof FriendSearchActivity;
        boolean isNewFriendSearch = this instanceof NewFriendSearchActivity;
        boolean isLoginByPsw = this instanceof LoginByPswActivity;
        boolean isRedPacketInfo = this instanceof RedPacketInfoActivity;
        boolean isCreateRedPacket = this instanceof CreateRedPacketActivity;
        boolean isContactSearch = this instanceof ContactSearchActivity;
        boolean isOpenRedPacket = this instanceof OpenRedPacketActivity;
        boolean isRedWarInfo = this instanceof RedWarInfoActivity;
        boolean isCallUpRedPacDetail = this instanceof CallUpRedPacDetailActivity;
        boolean isGoodsDetail = this instanceof GoodsDetailActivity;
        boolean isShopKeeperTip = this instanceof ShopKeeperTipActivity;
        boolean isSelectLiveCat = this instanceof SelectLiveCatActivity;
        boolean isSetLive = this instanceof SetLiveActivity;
        boolean isAuthChecking = this instanceof AuthCheckingActivity;
        boolean isFans = this instanceof FansActivity;
        boolean isLiveAppointMentInfo = this instanceof LiveAppointMentInfoActivity;
        boolean isUpgradeCenter = this instanceof UpgradeCenterActivity;
        boolean isTaskHome = this instanceof TaskHomeActivity;
        boolean isMyTask = this instanceof MyTaskActivity;

        if (!isWalletOrMain && !isFriendInfo && !isMyTeam && !isFriendSearch && !isLoginByPsw && !isGoodsDetail
                && !isRedPacketInfo && !isCreateRedPacket && !isContactSearch && !isOpenRedPacket && !isRedWarInfo
                && !isCallUpRedPacDetail && !isNewFriendSearch && !shouldHideStatusBar() && !isShopKeeperTip
                && !isSelectLiveCat && !isSetLive && !isAuthChecking && !isFans && ! isLiveAppointMentInfo
                && !isUpgradeCenter && !isTaskHome && !isMyTask
                ) {
            initStatusBarTint();
        }
    }

    /**
     * Sizes the view with id v_nav in the given layout to the status bar height, as a spacer; a
     * layout without that view is left unchanged. Heights under 5 px fall back to 20 px, including
     * the -1 returned when the system dimension is missing. For example, -1 becomes 20 while 48
     * stays 48.
     */
    protected void setStatusBarPlaceholder(View contentView) {
        statusBarPlaceholder = contentView.findViewById(R.id.v_nav);
        int height = getStatusBarHeight();
        if (height < 5) {
            height = 20;
        }
        if (null != statusBarPlaceholder) {
            ViewGroup.LayoutParams layoutParams = statusBarPlaceholder.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            statusBarPlaceholder.setLayoutParams(layoutParams);
        }
    }

    protected void showLongToast(CharSequence message) {
        toast.setText(message);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public void showShortToastRes(int resId) {
        showShortToast(getString(resId));
    }

    protected void showLongToastRes(int resId) {
        showLongToast(getString(resId));
    }

    public void showShortToast(CharSequence message) {
        toast.setText(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Override to return true to keep a page untinted. setupStatusBar reads this once during
     * onCreate, so changing the result later has no effect.
     */
    public boolean shouldHideStatusBar() {
        return false;
    }

    /**
     * Protected so subclasses can change the colors. It runs only for pages that are not exempt,
     * so statusBarHelper stays null on the others.
     */
    protected void initStatusBarTint() {
        statusBarHelper = new StatusBarTintHelper(this);
        statusBarHelper.setStatusBarEnabled(true);
        statusBarHelper.setNavBarEnabled(true);
        statusBarHelper.setStatusBarColor(Color.BLACK);
    }

    /**
     * Looks up the platform dimen status_bar_height with getIdentifier. It returns -1 when the id
     * is 0 (not found), so callers must handle a negative result.
     */
    protected int getStatusBarHeight() {
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Override to return true so that onStart registers and onStop unregisters this activity with
     * EventBusHelper. The value must stay the same between those two calls or the
     * register/unregister pair gets out of step.
     */
    public boolean needsEventBus() {
        return false;
    }

    public final TopBarHelper getActionBarHelper() {
        return actionBarHelper;
    }

    public boolean isPageResumed() {
        return resumed;
    }

    /**
     * Parses the raw response body as BaseResult and returns true only when it handled a session
     * error. Codes 2009 and 130004 log out and redirect, and 130004 also posts
     * BlackListToastRunnable to the main thread. It returns false for a null response, an
     * unparsable body, any other code, or when this is already a login activity, so a login page
     * never redirects to itself. Example: error 130004 on an ordinary page redirects, posts the
     * runnable and returns true.
     */
    boolean handleErrorCode(OKResponseResult responseResult) {
        if (responseResult == null) {
            return false;
        }

        BaseResult baseResult = GsonUtil.fromJson(responseResult.result, BaseResult.class);

        if (baseResult == null) {
            return false;
        }

        int error = baseResult.getError();
        if (error == 2009 || error == 130004) {
            if (!(this instanceof LoginByPswActivity || this instanceof LoginActivity)) {
                redirectToLogin();
            } else {
                return false;
            }

            if (error == 130004) {
                SocietyApplication.postToMainThread(new BlackListToastRunnable(this));
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * The order matters. The session is invalidated first, then every stacked activity except
     * MainActivity is finished, and only then is the password login page started.
     */
    private void redirectToLogin() {
        // 用户信息置为无效
        UserSession.getInstance().logout();

        // 退出所有Activity并回到首页
        ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishAllExcept(MainActivity.class);

        // 跳转到登录页面
        Intent intent = new Intent(SocietyApplication.getAppContext(), LoginByPswActivity.class);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        // CLEAR_TOP together with SINGLE_TOP reuses a login page already in the task instead of
        // stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SocietyApplication.getAppContext().startActivity(intent);
    }

    /**
     * Empty default, so subclasses can pass this as a click listener and override it only when
     * needed.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 适配透明状态栏
        setupStatusBar();

        // Paired with the unregister call in onDestroy.
        ActivityStackManager.getInstance(getApplicationContext()).register(this);

        LayoutInflater inflater = LayoutInflater.from(this);

        // getSupportActionBar returns null when the theme has no action bar; the custom top bar is
        // then skipped and actionBarHelper stays null.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setElevation(0.0F);
            View v = inflater.inflate(R.layout.topbar, null);
            actionBar.setCustomView(v);

            // After setCustomView, the view's parent is the support Toolbar. Zeroing its content
            // insets lets the top bar span the full width instead of starting after the default
            // inset.
            Toolbar toolbar = (Toolbar) v.getParent();
            if (toolbar != null) {
                toolbar.setContentInsetsAbsolute(0, 0);
            }

            actionBarHelper = new TopBarHelper(this, actionBar, inflater);
        }

        disablePermanentMenuKey();

        // The empty text is replaced by setText each time a show*Toast method runs.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means the stack no longer holds this activity once
        // it is destroyed.
        ActivityStackManager.getInstance(getApplicationContext()).unregister(this);
        super.onDestroy();
    }

    /**
     * Empty IOKHttpCallback stages; subclasses override the ones they use.
     */
    @Override
    public void onFailure(OKHttpTask okHttpTask, OKResponseResult okResponseResult) {

    }

    @Override
    public void onFinish(OKHttpTask okHttpTask, OKResponseResult okResponseResult) {

    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask httpTask) {

    }

    @Override
    protected void onPause() {
        resumed = false;

        // The page-end and pause calls pair with the start and resume calls in onResume, keyed by
        // the simple class name, so each subclass is tracked as its own page.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);

        super.onPause();
    }

    @Override
    public void onProgress(OKHttpTask okHttpTask, long progress, long total) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;

        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);

        // Runs on every resume, so a share link copied in another app is picked up when the user
        // comes back.
        checkClipboard();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needsEventBus()) {
            EventBusHelper.register(this);
        }
    }

    @Override
    protected void onStop() {
        if (needsEventBus()) {
            EventBusHelper.unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onStart(OKHttpTask okHttpTask) {

    }

    /**
     * Handles two request ids. For 4801 the dialog is shown only when resultObj is a successful
     * ShareClipData with data. For 4802 the response goes straight to showShareDialog, which
     * returns early if the live status data or its info is missing. A null task and any other id
     * are ignored.
     */
    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        if (task == null) {
            return;
        }

        int taskId = task.getId();
        if (taskId == 4801) {
            if (result != null) {
                // For id 4801, resultObj must be a ShareClipData; any other type makes this cast
                // throw ClassCastException.
                ShareClipData data = (ShareClipData) result.resultObj;
                if (data != null && data.getData() != null && data.isSuccess()) {
                    ShareClip shareClip = data.getData();
                    showShareDialog(result,taskId);
                }
            }
        } else if (taskId == 4802) {
            showShareDialog(result,taskId);
        }
    }

    /**
     * Builds a centered preview dialog of 260 by 180 dp from the response. Type 4801 shows the
     * ShareClip image and title, and 4802 shows the live status thumb and title. Nothing is shown
     * when that data is null. Cancel is wired to DismissDialogListener, and confirm to
     * ShareDialogClickListener with the type, response and dialog.
     */
    private void showShareDialog(OKResponseResult result, int share_type) {
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        View dialogContent = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_clipboard, null);
        dialog.setContentView(dialogContent);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = CommonUtils.dpToPx(this, 260);
        p.height = CommonUtils.dpToPx(this, 180);
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.CENTER);
        ((LinearLayout) dialogContent.findViewById(R.id.ll_clipboard_content)).setVisibility(View.VISIBLE);
        ImageView ivShareImage = (ImageView) dialogContent.findViewById(R.id.iv_share_image);
        TextView toastMessage = (TextView) dialogContent.findViewById(R.id.tv_message);
        Button cannel = (Button) dialogContent.findViewById(R.id.btn_cancel);
        Button confirm = (Button) dialogContent.findViewById(R.id.btn_ok);
        // 使用ImageLoader加载图片
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable.icon_user_default_small)
                .showImageOnFail(R.drawable.icon_user_default_small)
                .displayer(new RoundedBitmapDisplayer2(this, 2, -1))
                .build();

        // Both values start empty, so an unmatched type still shows the dialog with an empty image
        // uri, which the options map to the default icon.
        String dataImage = "";
        String title = "";

        if (share_type == 4801){
            ShareClip shareClipData = ((ShareClipData) result.resultObj).getData();
            if (shareClipData==null) return;
            dataImage = shareClipData.getImg();
            title = shareClipData.getTitle();
        }else if (share_type == 4802){
            AppointLiveStatusData statusData = ((AppointLiveStatusResult) result.resultObj).getData();
            if(statusData == null || statusData.getInfo() == null){
                return;
            }
            LiveStatusItem item = statusData.getInfo();
            dataImage = item.getThumb();
            title = item.getTitle();
        }
        ImageLoaderHelper.getImageLoader(this).displayImage(dataImage, ivShareImage, defaultOptions);
        toastMessage.setText(title);
        cannel.setText(getString(R.string.cancel));
        confirm.setText(getString(R.string.share_clip_to_see));

        try {
            cannel.setOnClickListener(new DismissDialogListener(this,dialog));

            confirm.setOnClickListener(new ShareDialogClickListener(this,share_type,result,dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }

        CommonUtils.showSafely(dialog);


        LogUtils.logError("test","toastMessage "+title);
    }

    /**
     * Opens the page for the clip's type using the clip id: goods opens goods detail, supplier
     * opens the store home and task opens the hall task detail; any other type does nothing. The
     * type must be non-null, since switching on a null String throws NullPointerException.
     */
    void openShareClip(ShareClip shareClip) {
        String type = shareClip.getType();
        switch (type) {
            case "goods":
                startActivity(GoodsDetailActivity.buildIntent(this, shareClip.getId()));
                break;

            case "supplier":
                startActivity(StoreHomeActivity.createIntent(this, shareClip.getId()));
                break;

            case "task":
                startActivity(HallTaskDetailActivity.newIntent(this, shareClip.getId()));
                break;

            default:
                break;
        }
    }

    /**
     * 判断复制内容是否为分享连接
     */
    private boolean isShareLink(String value){

        String[] urlArray = AppUrls.getH5Urls();

        boolean isShareUrl = false;

        // Takes the span from the first "http" through the last "/" inclusive and accepts the text
        // only if that span exactly equals an entry of AppUrls.getH5Urls(). The guard requires
        // both markers and keeps the start no later than just past the last slash, so the
        // substring start never passes its end. Example: for "look " + base + "42.html", where
        // base starts with http and ends with a slash, the span is exactly base.
        if (value.contains("/") && value.contains("http") && value.indexOf("http") <= value.lastIndexOf("/") + 1){
            String str = value.substring(value.indexOf("http"), value.lastIndexOf("/")+1);
            int length = urlArray.length;
            if (!TextUtils.isEmpty(str)) {
                for (int i = 0; i < length; i++) {
                    if (str.equals(urlArray[i])) {
                        isShareUrl = true;
                        return isShareUrl;
                    }
                }
            }
        }

        return isShareUrl;
    }

    /**
     * Uses reflection to set the private ViewConfiguration field sHasPermanentMenuKey to false, so
     * the framework treats the device as having no hardware menu key. Any reflection failure is
     * swallowed and the system value stays.
     */
    private void disablePermanentMenuKey() {
        try {
            ViewConfiguration configuration = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(configuration, false);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * 处理用户分享的链接内容
     */
    void handleShareLink(String clipboardText){
        // The last path segment, up to its last dot, becomes the id: for base + "42.html",
        // small_url is "42". If the last dot comes before the last slash, smallEnd is below
        // smallStart and the id is empty, so no request is sent.
        int smallStart = clipboardText.lastIndexOf("/")+1;
        int smallEnd = clipboardText.lastIndexOf(".");
        String small_url = smallEnd >= smallStart ? clipboardText.substring(smallStart, smallEnd) : "";
        // Unlike isShareLink, big_url stops before the last slash, so the ShopUrls constants are
        // compared without a trailing slash. The text must contain "http" followed later by "/",
        // or substring throws.
        String big_url = clipboardText.substring(clipboardText.indexOf("http"),clipboardText.lastIndexOf("/"));
        String share_type = "";
        if (!TextUtils.isEmpty(big_url)){
            if (ShopUrls.GOODS_URL.equals(big_url)){
                share_type = "goods";
            }else if (ShopUrls.LS_URL.equals(big_url)){
                share_type = "live";
            }else if (ShopUrls.TD_URL.equals(big_url)){
                share_type = "task";
            }else if (ShopUrls.SHOP_URL.equals(big_url)){
                share_type = "supplier";
            }
        }

        // A request is sent only when both an id and a known type were found. Live links query the
        // reservation status for the current user, and every other type goes to the paste-board
        // search with its type string. Both requests deliver to httpCallback, not to this
        // activity.
        if (!TextUtils.isEmpty(small_url)&&!TextUtils.isEmpty(share_type)){
            ShareLiveApi api = new ShareLiveApi(this, instanceTag);
            if (share_type.equals("live")){
                api.requestReserveStatus(small_url, UserSession.getInstance().getUserId(), httpCallback);
            }else {
                api.requestPasteBoardSearch(small_url,share_type,httpCallback);
            }
        }
    }

    /**
     * Returns false only when the response is null or its object is not an
     * AppointLiveStatusResult. Every other case returns true, including an unsuccessful result
     * that triggers nothing. A playing stream with an empty video address opens the ended-video
     * page, and one with an address is played through LivePlayerHelper. A stream that is not
     * playing opens the appointment info page for its user and id.
     */
    boolean handleAppointLiveStatus(OKResponseResult result){
        if (result == null || !(result.resultObj instanceof AppointLiveStatusResult)) return false;

        AppointLiveStatusResult resObj = (AppointLiveStatusResult) result.resultObj;

        if (resObj != null && resObj.isSuccess() && resObj.getData() != null) {
            AppointLiveStatusData statusData = resObj.getData();
            LiveStatusItem info = statusData.getInfo();
            if (statusData.isPlaying()) {
                if (info == null) {
                    return true;
                }
                if (TextUtils.isEmpty(info.getVideo())) {
                    if (info != null) {
                        startActivity(VideoPlayerEndActivity.createIntent(this, info.getId()));
                    }
                } else {
                    if (info != null) {
                        // LivePlayerHelper takes a LivesItem, so the status info fields are copied
                        // one by one. A field added to LiveStatusItem does not reach the player
                        // unless it is also copied here.
                        LivesItem item = new LivesItem();
                        item.setUserId(info.getUserId());
                        item.setTitle(info.getTitle());
                        item.setCover(info.getCover());
                        item.setUserName(info.getUserName());
                        item.setOnlinePeople(info.getOnlinePeople());
                        item.setAvatar(info.getAvatar());
                        item.setAddress(info.getAddress());
                        item.setIsStar(info.getIsStar());
                        item.setUrlShare(info.getUrlShare());
                        item.setLikeNumber(info.getLike());
                        item.setLiveImg(info.getLiveImg());
                        item.setIsFollow(info.getIsFollow());
                        item.setId(info.getId());

                        LivePlayerHelper.getInstance().playLiveVideo(this,
                              info.getUserId(), info.getId(), info.getVideo(), item);
                    }
                }
            } else {
                if (info!= null) {
                    startActivity(LiveAppointMentInfoActivity.createIntent(this, info.getUserId(), info.getId()));
                }
            }
        }
        return true;
    }

    /**
     * Below Honeycomb it reads the legacy text ClipboardManager; otherwise it reads the first item
     * of the primary clip when that item has text. For a share link, the clipboard is overwritten
     * with an empty plain-text clip so the same link is not detected again on the next resume. A
     * DelayedMessageTask is then scheduled 1000 ms later on a new Timer's background thread.
     */
    private void checkClipboard() {
        android.text.ClipboardManager clipboard=null;
        android.content.ClipboardManager manager =null;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            clipboard = (android.text.ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
            clipboardText =clipboard.getText().toString();
        }else {
            manager = (android.content.ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
            ClipData primaryClip = manager.getPrimaryClip();
            if (primaryClip!=null && primaryClip.getItemAt(0) != null && primaryClip.getItemAt(0).getText() != null) {
                clipboardText =  primaryClip.getItemAt(0).getText().toString();
            }
        }

        if(TextUtils.isEmpty(clipboardText)) return;

        if (isShareLink(clipboardText)){
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                if(clipboard!=null){
                    clipboard.setText("");
                }
            }else {
                if(manager!=null&&manager.getPrimaryClip()!=null){
                    manager.setPrimaryClip(ClipData.newPlainText("", ""));
                }
            }

            Timer timer = new Timer();
            timer.schedule(new DelayedMessageTask(this),1000);
        }
    }

    /**
     * Public callback created with this activity at construction and handed to ShareLiveApi by
     * handleShareLink.
     */
    public OKHttpCallback httpCallback = new BaseActivityHttpCallback(this);


    /**
     * Bound to the main looper, so messages sent to it from any thread are handled on the UI
     * thread.
     */
    Handler handler = new BaseActivityHandler(this,Looper.getMainLooper());
}
