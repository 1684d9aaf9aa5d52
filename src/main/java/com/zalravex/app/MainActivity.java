package com.zalravex.app;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.melrifen.base.permission.PermissionCallback;
import com.melrifen.base.permission.PermissionHelper;
import android.support.v4.app.FragmentTabHost;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.contact.ContactFragment;
import com.zalravex.app.business.home.HomeFragment;
import com.zalravex.app.business.livevideo.apply.LiveApplyData;
import com.zalravex.app.business.livevideo.apply.activity.LiveEntranceFragment;
import com.zalravex.app.business.livevideo.common.popup.LiveStatusManager;
import com.zalravex.app.business.livevideo.live_home.LiveVideoFragment;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.home.MallHomeFragment;
import com.zalravex.app.business.update.UpdateUtil;
import com.zalravex.app.business.user.UserHomeFragment;
import com.zalravex.app.business.user.api.UserManager;
import com.zalravex.app.common.im.ChatHelper;
import com.zalravex.app.common.util.NewNoticePoller;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.contact.NewNoticeData;
import com.zalravex.app.model.eventbus.contact.NewNoticeEvent;
import com.zalravex.app.model.eventbus.login.LogoutEvent;
import com.zalravex.app.model.eventbus.login.SwitchTabEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback {

    static String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    ImageView liveButton;
    private FrameLayout backgroundLayout;
    TextView tabLabel;
    Dialog permissionDialog;
    int currentTab = 0;
    FragmentTabHost tabHost;
    TabWidget tabWidget;
    boolean liveTabSelected;


    /*
     * 新消息提醒相关
     */
    private TextView redDotCount;
    private EMMessageListener messageListener;
    private View redDotView;

    /**
     * 目标切换的 Position.
     */
    private int pendingPosition = -1;

    /**
     * 双击退出
     */
    private long backPressInterval = 2000;
    private long lastBackPressTime = 0;

    /**
     * 是否处于退出状态
     */
    private boolean exiting = false;

    private MessageBroadReceiver messageReceiver;

	private Class<?>[] tabClasses = new Class<?>[] {
            HomeFragment.class,
            MallHomeFragment.class,
            LiveVideoFragment.class,
            ContactFragment.class,
            UserHomeFragment.class
    };

    private String[] tabTitles = new String[]{"首页", "商城", "直播", "通讯", "我的"};

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        pendingPosition = getIntent().getIntExtra("position", -1);
        setContentView(R.layout.activity_main);
        initTabs();
        initReceivers();
    }

    private void initPlaceholder() {
    }

    /**
     * 初始化各类消息广播等
     */
    private void initReceivers() {
        // 新消息
        NewNoticePoller.getInstance().startPolling();
        registerMessageListener();

        // 检查版本更新
        new UpdateUtil(this).checkUpdate(false);

        initPlaceholder();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalravex.app.push");
        messageReceiver = new MessageBroadReceiver(this);
        registerReceiver(messageReceiver, filter);
    }

    private void initTabs() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        backgroundLayout = (FrameLayout) findViewById(R.id.fl_bg);
        liveButton = (ImageView) findViewById(R.id.iv_live);
        liveButton.setSelected(false);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.fl_content);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }

        Bundle home_bundle;
        Bundle contact_bundle;

        for (int i = 0; i < tabClasses.length; i++) {
            View v = createTabView(i);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i])
                    .setIndicator(v);
            home_bundle = null;
            contact_bundle = null;
            if (i == 0) {
                home_bundle = new Bundle();
                home_bundle.putString("browser_url", "http://m.mall.example/");
            }else if (i == 3){
                if(v != null){
                    redDotView = v.findViewById(R.id.iv_contact_red_dot);
                    redDotCount = (TextView) v.findViewById(R.id.tv_contact_red_dot);
                    updateRedDot(false, 0);
                }
            }

            tabHost.addTab(tabSpec, tabClasses[i], (i == 0 ? home_bundle : (i == 3 ? contact_bundle : null)));
        }

        tabWidget = tabHost.getTabWidget();

        if (tabWidget.getChildCount() >= 3) {
            MainTabClickListener listener = new MainTabClickListener(this);
            liveButton.setOnClickListener(listener);
            tabWidget.getChildTabViewAt(2).setOnClickListener(listener);
            tabHost.setOnTabChangedListener(new TabChangeListener(this));
        }
    }

    int getTabIndex(String title) {
        for (int i = 0; i < tabTitles.length; i++) {
            if (tabTitles[i].equals(title)) {
                return i;
            }
        }
        return 0;
    }

    private void refreshLoginState() {
        if (UserSession.getInstance().hasValidLogin()) {
            // 刷新与环信的登录状态
            UserManager.getInstance().requestHxLogin(null);
            UserSession.getInstance().refreshApp();
        }
    }

    /**
     * 创建消息监听
     */
    private void registerMessageListener() {
        if (EMClient.getInstance().isLoggedInBefore()) {
            if (messageListener == null) {
                messageListener = new IMMessageListener(this);
            }
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        }
    }

    /**
     * 是否正在激活直播入口. 用于控制只能弹框一次
     **/
    private boolean liveEntranceActing;

    public void openLiveEntrance() {
        if (liveEntranceActing) {
            return;
        }
        tabWidget.getChildTabViewAt(2).setEnabled(false);
        LogUtils.logError("test isLiveEntranceActing", "gsadgfsfds  " + liveEntranceActing);
        liveEntranceActing = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            showShortToast(getString(R.string.push_video_push_low_version_tip));
            liveEntranceActing = false;
            tabWidget.getChildTabViewAt(2).setEnabled(true);
        } else {
            Fragment fragment = new LiveEntranceFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(fragment, "live_entrance_tag");
            ft.commitAllowingStateLoss();
        }
    }

    public void selectTab(int position) {
        if (tabHost != null && position < tabClasses.length) {
            tabHost.setCurrentTab(position);
        }
    }

    @Subscribe
    public void onEvent(LiveApplyData data) {
        LogUtils.logError("test", "mainActivity LiveEnableEvent......");
        liveEntranceActing = false;
        if (tabWidget != null && tabWidget.getChildCount() >= 3) {
            tabWidget.getChildTabViewAt(2).setEnabled(true);
        }
    }

    @Subscribe
    public void onEvent(NewNoticeEvent event) {
        if (event == null) {
            return;
        }

        NewNoticeData newNoticeData = event.getNewNoticeData();
        boolean isMyselfNoRead = newNoticeData != null && newNoticeData.hasNoRead();
        int isHxNoReadCount = ChatHelper.getInstance().getUnreadMessageCount();
        LogUtils.logError("test", "isMyselfNoRead=" + isMyselfNoRead + ", isHxNoReadCount=" + isHxNoReadCount);

        updateRedDot(true, isHxNoReadCount);
    }

    private void updateRedDot(boolean isShow, int msgCount) {
        if (isShow) {
            if (msgCount > 0) {
                if (redDotView != null) redDotView.setVisibility(View.GONE);
                if (redDotCount != null) {
                    redDotCount.setVisibility(View.VISIBLE);
                    redDotCount.setText(TextFormatter.formatBadgeCount(msgCount));
                }
            } else {
                if (redDotView != null) redDotView.setVisibility(View.GONE);
                if (redDotCount != null) {
                    redDotCount.setVisibility(View.GONE);
                    redDotCount.setText("0");
                }
            }
        } else {
            if (redDotView != null) redDotView.setVisibility(View.GONE);
            if (redDotCount != null) {
                redDotCount.setVisibility(View.GONE);
                redDotCount.setText("0");
            }
        }
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        if (event == null) {
            return;
        }
        LogUtils.logError("test", "mainActivity LogoutEvent......");
        pendingPosition = 0;
    }

    @Subscribe
    public void onEvent(SwitchTabEvent event) {
        if (event == null) {
            return;
        }
        pendingPosition = event.position;
        if (!this.resumed) {
            return;
        }
        if (pendingPosition != -1) {
            selectTab(pendingPosition);
            if (pendingPosition == 2) {
                LiveVideoFragment fragment = (LiveVideoFragment) findFragment(tabHost.getCurrentTabTag());
                LiveVideoFragment.tabPosition = event.livePosition;
                if (fragment != null) {
                    fragment.selectTab(event.livePosition, event.liveTotal);
                }
            }
            pendingPosition = -1;
        }
    }

    private Fragment findFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
        CommonUtils.dismissSafely(permissionDialog);
        EventBus.getDefault().unregister(this);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        // 销毁直播相关数据
        LiveStatusManager.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (KeyEvent.KEYCODE_BACK == keyCode)) {
            long currentMillis = System.currentTimeMillis();
            if ((currentMillis - lastBackPressTime) >= backPressInterval) {
                showLongToastRes(R.string.exit_app);
                lastBackPressTime = currentMillis;
            } else {
                // 标识正在退出
                exiting = true;
                ActivityStackManager.getInstance(SocietyApplication.getAppContext()).exitApp();
                SocietyApplication.destroyAll();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pendingPosition = intent.getIntExtra("position", -1);
        if (pendingPosition != -1) {
            selectTab(pendingPosition);
            pendingPosition = -1;
        }
        handleIntentExtras(intent);
    }

    /**
     * 处理 Intent 中携带的消息.
     */
    private void handleIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }

        int type = intent.getIntExtra("msg_type", -1);
        switch (type) {
            case 5:
                String id = intent.getStringExtra("item_id");
                if (!TextUtils.isEmpty(id)) {
                    LiveStatusManager.getInstance().start(MainActivity.this, id);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logError("test", "mainActivity onResume() newPosition=" + pendingPosition);
        if (pendingPosition != -1) {
            selectTab(pendingPosition);
            pendingPosition = -1;
        }
        refreshLoginState();
    }

    private View createTabView(int position) {
        View view;
        if (position == 2) {
            view = LayoutInflater.from(this).inflate(R.layout.item_home_bottom_live_video_menu, null);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.item_home_bottom_menu, null);
        }

        if (position == currentTab) {
            if (position == 2) {
                liveTabSelected = true;
            }
            view.setSelected(true);
        } else {
            if (position == 2) {
                liveTabSelected = false;
            }
            view.setSelected(false);
        }

        if (position == 2) {
            tabLabel = (TextView) view.findViewById(R.id.tv_home_bottom_menu);
            tabLabel.setText(tabTitles[position]);
            tabLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_home_bottom_menu_task, 0, 0);
        } else {
            TextView tv = (TextView) view.findViewById(R.id.tv_home_bottom_menu);
            tv.setText(tabTitles[position]);
            int unselectId = R.drawable.selector_home_bottom_menu_task;
            switch (position) {
                case 0:
                    unselectId = R.drawable.selector_home_bottom_menu_home;
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    unselectId = R.drawable.selector_home_bottom_menu_contact;
                    break;
                case 4:
                    unselectId = R.drawable.selector_home_bottom_menu_user_center;
                    break;
                default:
                    unselectId = 0;
                    break;
            }
            tv.setCompoundDrawablesWithIntrinsicBounds(0, unselectId, 0, 0);
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    PermissionCallback permissionCallback = new PermissionCallbacks(this);

    void showPermissionDialog(String title, String message) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = new Dialog(this, R.style.MyDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_push_video_permission_tip, null);

        TextView titleTv = (TextView) view.findViewById(R.id.jbf__sd_title);
        TextView messageTv = (TextView) view.findViewById(R.id.jbf__sd_message);
        TextView cancelTv = (TextView) view.findViewById(R.id.jbf__sd_cancel);
        TextView okTv = (TextView) view.findViewById(R.id.jbf__sd_ok);

        titleTv.setText(title);
        messageTv.setText(message);

        cancelTv.setOnClickListener(new ToggleClickListener(this));
        okTv.setOnClickListener(new ToggleExitClickListener(this));

        permissionDialog.setContentView(view);
        permissionDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = permissionDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (CommonUtils.getScreenWidth(this) * 0.6);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        CommonUtils.showSafely(permissionDialog);
    }

    public static class MessageBroadReceiver extends BroadcastReceiver {
        final MainActivity activity;

        public MessageBroadReceiver(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.zalravex.app.push")) {
                HomeFragment fragment = (HomeFragment) activity.findFragment("首页");
                if (fragment != null) {
                    fragment.onVisible();
                }
            }
        }
    }
}
