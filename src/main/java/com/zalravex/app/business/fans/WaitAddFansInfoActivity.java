/*
 * Shows the current user's open-add status, masked phone number, add count and profile, and lets
 * the user flip the open switch. onCreate wraps the layout in a LayoutController that swaps
 * between loading, content, empty, error and no-network views, then loadInfo requests the data.
 * Responses come back through the BaseActivity callbacks, routed by task id: task 404 goes through
 * handleBeAddInfoResult into bindInfo, and task 405 goes to onOpenStatusResult. A status change
 * either keeps the switch and posts a WaitOpenAddFansEvent or puts the switch back. Returning from
 * the edit screen with RESULT_OK reloads the data without the loading view.
 */
package com.zalravex.app.business.fans;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.OnReloadListener;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.image.ImageLoaderHelper;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.kyleduo.switchbutton.SwitchButton;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.fans.net.FansApi;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.eventbus.WaitOpenAddFansEvent;
import com.zalravex.app.model.fans.BeAddInfoData;
import com.zalravex.app.model.fans.BeAddInfoResult;

import org.greenrobot.eventbus.EventBus;

/**
 * Request results arrive in the onSuccess, onFailure, onNetUnavailable and onFinish overrides
 * below, each routed by task id; the View.OnClickListener here serves only the modify link.
 */
public class WaitAddFansInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on first use by loadInfo or submitBeAddStatus and shared by both, so onDestroy can
     * cancel whatever either started.
     */
    private FansApi fansApi;

    /**
     * Its reload action calls loadInfo(true), so retrying from the error or no-network view shows
     * the loading state again.
     */
    private LayoutController stateLayout;

    private TextView openStatusText;
    private SwitchButton openSwitch;
    private TextView phoneText;
    private TextView addCountText;
    private TextView modifyText;

    /**
     * Holds the last data that passed every null check in handleBeAddInfoResult.
     */
    private BeAddInfoData infoData;

    private CircleImageView portraitImage;
    private TextView userNameText;
    private TextView sexText;
    private TextView cityText;
    private TextView consumeTypeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateLayout = new LayoutControllerBuilder(this).build();
        stateLayout.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                loadInfo(true);
            }
        });
        setContentView(stateLayout.createContentView(R.layout.activity_wait_add_fans_info));
        initViews();
        // initViews runs first because the response is bound into the views it looks up.
        loadInfo(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests started through fansApi and dismisses a loading dialog that
        // submitBeAddStatus may have left open.
        if (fansApi != null) {
            fansApi.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * 初始化标题和视图
     */
    private void initViews() {
        if ( getActionBarHelper() != null ) {
            getActionBarHelper().setTitle(getString(R.string.wait_add_fans_info_title));
        }
        openStatusText = (TextView)findViewById(R.id.tv_be_add_is_open);
        openSwitch = (SwitchButton)findViewById(R.id.sb_is_open);
        openSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // Submitting hangs off clicks rather than checked changes, so the setChecked calls that
        // confirm or restore the switch after a response do not send another request.
        openSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBeAddStatus();
            }
        });
        phoneText = (TextView)findViewById(R.id.tv_phone);
        addCountText = (TextView)findViewById(R.id.tv_be_add_count);
        modifyText = (TextView)findViewById(R.id.tv_modify);

        // 用户信息
        portraitImage = (CircleImageView)findViewById(R.id.iv_portrait);
        userNameText = (TextView)findViewById(R.id.tv_user_name);
        sexText = (TextView)findViewById(R.id.tv_sex);
        cityText = (TextView)findViewById(R.id.tv_city);
        consumeTypeText = (TextView)findViewById(R.id.tv_consume_type);

        // Only the modify link uses this activity's onClick; the switch has its own click
        // listener.
        modifyText.setOnClickListener(this);
    }

    /**
     * 修改开启开关后的回调接口
     */
    private void onOpenStatusResult(int changedToStatus, OKResponseResult result) {
        // The switch is set to the requested state only after the server reports success. On a
        // null or failed result a toast shows and the switch returns to the previous state.
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            if (openSwitch != null) {
                // changedToStatus != 1 gives the opposite of the request: a request for 1 puts the
                // switch back to unchecked, and a request for 0 puts it back to checked.
                openSwitch.setChecked(changedToStatus != 1);
            }
            return;
        }
        CommonDataResult commonDataResult = (CommonDataResult)result.resultObj;
        if (commonDataResult == null || !commonDataResult.isActionSuccess()) {
            showShortToast(getString(R.string.request_err));
            if (openSwitch != null) {
                openSwitch.setChecked(changedToStatus != 1);
            }
            return;
        }
        // The event is posted only on a successful change, carrying true when the requested status
        // was 1.
        WaitOpenAddFansEvent event = new WaitOpenAddFansEvent();
        event.isOpenFansAdded = (changedToStatus == 1);
        EventBus.getDefault().post(event); // 发送出去
        if (openSwitch != null) {
            openSwitch.setChecked(changedToStatus == 1);
        }
    }

    /**
     * 处理代加粉数据
     */
    private void handleBeAddInfoResult(OKResponseResult result) {
        // A null result, a null result object or null data each leave the screen on the empty view
        // instead of binding.
        if (result == null) {
            if (stateLayout != null) {
                stateLayout.showEmpty();
            }
            return;
        }
        BeAddInfoResult infoResult = (BeAddInfoResult)result.resultObj;
        if (infoResult == null) {
            if (stateLayout != null) {
                stateLayout.showEmpty();
            }
            return;
        }
        BeAddInfoData infoData = infoResult.getData();
        if (infoData == null) {
            if (stateLayout != null) {
                stateLayout.showEmpty();
            }
            return;
        }
        this.infoData = infoData;
        bindInfo(infoData);
    }

    /**
     * 显示数据
     */
    private void bindInfo(BeAddInfoData infoData) {
        // Skips binding for null data or an activity that is already destroyed.
        if (infoData == null || CommonUtils.isActivityDestroyed(this)) {
            return;
        }
        if (stateLayout != null) {
            stateLayout.showContent();
        }
        if (openSwitch != null) {
            // Status 1 checks the switch and any other value unchecks it; this does not submit,
            // because submission is tied to clicks.
            openSwitch.setChecked(infoData.getOpenAddStatus() == 1);
        }
        if (phoneText != null) {
            phoneText.setText(TextFormatter.maskPhone(infoData.getMobile()));
        }
        if (addCountText != null) {
            String addCount = infoData.getAddTimes();
            // A null or empty add count shows as 0.
            if (TextUtils.isEmpty(addCount)) {
                addCount = "0";
            }
            // The size and color spans cover characters 0 to addCount.length(), so they mark the
            // count only when count_str2 puts its argument first; for addTimes "12" they cover the
            // first two characters.
            SpannableString ss = new SpannableString(getString(R.string.count_str2, addCount));
            // 改变字体大小
            ss.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(this, 18.0F)),
                0, addCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 改变颜色
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_green)),
                    0, addCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            addCountText.setText(ss);
        }

        if (portraitImage != null) {
            // Loads the avatar using the application context, with icon_user_default_small as the
            // image in the display options.
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .displayImage(infoData.getAvatar(), portraitImage,
                    ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
        }
        if (userNameText != null) {
            userNameText.setText(infoData.getUserName());
        }
        if (sexText != null) {
            // 1 maps to man, 2 to woman, and any other value to unknown.
            switch (infoData.getSex()) {
                case 1:
                    sexText.setText(R.string.man);
                    break;
                case 2:
                    sexText.setText(R.string.woman);
                    break;
                default:
                    sexText.setText(R.string.unknown);
                    break;
            }
        }
        if (cityText != null) {
            cityText.setText(infoData.getRegionName());
        }
        // Color.parseColor throws on a string it cannot read, so the catch keeps the consume name
        // that has already been set in its current color.
        try {
            if (consumeTypeText != null) {
                consumeTypeText.setText(infoData.getConsumeName());
                if (! TextUtils.isEmpty(infoData.getConsumeColor())) {
                    consumeTypeText.setTextColor(Color.parseColor("#" + infoData.getConsumeColor()));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载个人资料及代加粉设置数据
     */
    void loadInfo(boolean showLoadingLayout) {
        // showLoadingLayout is false when refreshing after an edit, so the current content stays
        // on screen while the request runs.
        if (stateLayout != null && showLoadingLayout) {
            stateLayout.showLoading();
        }
        if (fansApi == null) {
            fansApi = new FansApi(this, instanceTag);
        }
        fansApi.getBeAddInfo(UserSession.getInstance().getUserId(), httpCallback);
    }

    /**
     * 切换代加粉是否开启
     */
    final void submitBeAddStatus() {
        // Does nothing before initViews has found the switch.
        if (openSwitch != null) {
            if (fansApi == null) {
                fansApi = new FansApi(this, instanceTag);
            }
            // The dialog opened here is closed in onFinish or in onDestroy.
            LoadingDialogManager.getInstance().showLoading(this, false);
            // Sends the switch's current state as 1 when checked and 0 when not.
            fansApi.changeBeAddStatus(UserSession.getInstance().getUserId(),
                    openSwitch.isChecked() ? 1 : 0, httpCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 matches the edit screen started in onClick; only a RESULT_OK return
        // reloads, and it does so without the loading view.
        if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            loadInfo(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_modify) { // 编辑
            startActivityForResult(WaitAddFansEditActivity.newIntent(this, true), 12);
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task == null) {
            return;
        }
        switch (task.getId()) {
            // A failed task 404 replaces the page with the failure view, whose reload calls
            // loadInfo(true). The other tasks show a toast; 405 also returns the switch.
            case 404:
                if (stateLayout != null) {
                    stateLayout.showError();
                }
                break;
            case 405:
                showShortToast(getString(R.string.network_err));
                if (openSwitch != null) {
                    // The task's local object is read as the requested status, the same value
                    // onSuccess passes to onOpenStatusResult; comparing it with != 1 puts the
                    // switch in the other state.
                    openSwitch.setChecked((Integer) task.getLocalObj() != 1);
                }
                break;
            case 415:
            case 417:
                showShortToast(getString(R.string.network_err));
                break;
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        // Both handlers check for a null or unsuccessful payload themselves, so reaching this
        // callback alone does not mean the data can be used.
        switch (task.getId()) {
            case 404: // 初始化
                handleBeAddInfoResult(result);
                break;
            case 405: // 改变是否接受代加粉
                onOpenStatusResult((Integer) task.getLocalObj(), result);
                break;
        }
    }

    @Override
    public void onNetUnavailable(boolean requestStart, OKHttpTask task) {
        super.onNetUnavailable(requestStart, task);
        if (task == null) {
            return;
        }
        // Matches onFailure. A missing network on the first load shows the no-network view with
        // its tip; on a status change it shows a toast and rolls the switch back; tasks 415 and
        // 417 only show a toast.
        switch (task.getId()) {
            case 404:
                if (stateLayout != null) {
                    stateLayout.showNoNetwork(getString(R.string.no_net_tip));
                }
                break;
            case 405:
                showShortToast(getString(R.string.no_net_tip));
                if (openSwitch != null) {
                    openSwitch.setChecked((Integer) task.getLocalObj() != 1);
                }
                break;
            case 415:
            case 417:
                showShortToast(getString(R.string.no_net_tip));
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the dialog shown by submitBeAddStatus once a task has finished.
        LoadingDialogManager.getInstance().dismiss();
    }
}
