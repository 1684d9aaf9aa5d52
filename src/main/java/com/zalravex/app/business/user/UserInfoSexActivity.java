/*
 * Lets the user choose a sex from three rows: 1 boy, 2 girl and 3 for the unknown row. The choice
 * is sent to the server only if it differs from the value passed in. The three icons' selected
 * states mirror the sex field through updateSexIcons. An unchanged choice closes with no result,
 * and a saved change closes with RESULT_OK, which UserInfoActivity uses to reload.
 */
package com.zalravex.app.business.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.user.api.UserApi;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.CommonDataResult;

/**
 * 个人信息之性别修改界面
 */
public class UserInfoSexActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate and cancelled in onDestroy.
     */
    private UserApi userInfoRequest;
    private TextView okView;
    private View boyOption;
    private View girlOption;
    private View unknownOption;
    private View boyIcon;
    private View girlIcon;
    private View unknownIcon;
    /**
     * Current choice. It starts from the saved state or the intent and changes on each row tap.
     */
    private int sex;
    /**
     * The value passed in at launch, which submitSex compares against.
     */
    private int originalSex;

    /**
     * The "value" key is read by onCreate and written by onSaveInstanceState.
     */
    public static Intent createIntent(Context context, int value) {
        Intent intent = new Intent(context, UserInfoSexActivity.class);
        intent.putExtra("value", value);
        return intent;
    }

    /**
     * As in the name editor, the OK button exists only when there is an action bar helper.
     * updateSexIcons runs last because it needs the three icons bound.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.user_info_sex_str));
            getActionBarHelper().setLeftVisible(true);
            okView = new TextView(this);
            okView.setTextSize(15);
            okView.setTextColor(getResources().getColor(R.color.text_color_green));
            okView.setText(getString(R.string.ok));
            okView.setOnClickListener(this);
            getActionBarHelper().setRightView(okView);
        }

        boyOption = findViewById(R.id.v_boy);
        girlOption = findViewById(R.id.v_girl);
        unknownOption = findViewById(R.id.v_unkown);
        boyIcon = findViewById(R.id.iv_boy);
        girlIcon = findViewById(R.id.iv_girl);
        unknownIcon = findViewById(R.id.iv_unkown);

        boyOption.setOnClickListener(this);
        girlOption.setOnClickListener(this);
        unknownOption.setOnClickListener(this);

        updateSexIcons();
    }

    /**
     * Exactly one icon is selected each time. 0, 3 and any other value besides 1 and 2 select the
     * unknown icon, matching how UserInfoActivity labels sex.
     */
    private void updateSexIcons() {
        switch (sex) {
            case 1:
                boyIcon.setSelected(true);
                girlIcon.setSelected(false);
                unknownIcon.setSelected(false);
                break;
            case 2:
                boyIcon.setSelected(false);
                girlIcon.setSelected(true);
                unknownIcon.setSelected(false);
                break;
            default:
                boyIcon.setSelected(false);
                girlIcon.setSelected(false);
                unknownIcon.setSelected(true);
                break;
        }
    }

    /**
     * A negative value shows the select-sex hint. An unchanged value closes the screen without a
     * request.
     */
    private void submitSex() {
        if (sex < 0) {
            showShortToast(getString(R.string.user_info_select_sex_hint));
        } else if (sex == originalSex) {
            LogUtils.logError("test", "lastValue=" + originalSex + ", value=" + sex);
            // No setResult call, so the caller gets its default result and does not reload. For
            // example, launched with 2 and confirmed on girl, nothing is sent.
            finish();
        } else {
            LoadingDialogManager.getInstance().showLoading(this);
            if (userInfoRequest == null) {
                userInfoRequest = new UserApi(this, instanceTag);
            }
            // Only the sex slot is set; the name, city, birthday and avatar slots get "" or -1,
            // and the signature is re-sent from UserSession.
            userInfoRequest.updateUserInfo(com.zalravex.app.business.login.UserSession.getInstance().getUserId(), "", sex, "", -1L, "", UserSession.getInstance().getSignature(), httpCallback);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        // A row tap changes the choice only when its icon is not already selected, so repeat taps
        // do nothing.
        if (v == okView) {
            submitSex();
        } else if (i == R.id.v_boy) {
            if (!boyIcon.isSelected()) {
                sex = 1;
                updateSexIcons();
            }
        } else if (i == R.id.v_girl) {
            if (!girlIcon.isSelected()) {
                sex = 2;
                updateSexIcons();
            }
        } else if (i == R.id.v_unkown) {
            if (!unknownIcon.isSelected()) {
                // The unknown row stores 3. With an original value of 0, picking unknown still
                // counts as a change and is sent to the server.
                sex = 3;
                updateSexIcons();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info_sex);

        // After recreation the saved choice wins over the launch value.
        sex = CommonUtils.getInt(savedInstanceState, getIntent(), "value");
        // A null bundle forces the intent value, so the comparison always uses the launch value,
        // even after recreation.
        originalSex = CommonUtils.getInt((Bundle) null, getIntent(), "value");
        userInfoRequest = new UserApi(this, instanceTag);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userInfoRequest != null) {
            userInfoRequest.cancel();
        }
        // Closes any loading dialog still open when the screen goes away.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);

        if (task == null)
            return;

        // Only 5902 shows a toast here; other ids are left to the base class.
        switch (task.getId()) {
            case 5902: // modify user info
                showShortToast(getString(R.string.network_err));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Runs after every task, pairing with the showLoading in submitSex.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showTip, OKHttpTask task) {
        super.onNetUnavailable(showTip, task);
        if (task == null)
            return;

        switch (task.getId()) {
            case 5902:
                // The no_net_tip toast only appears for the update call.
                showShortToast(getString(R.string.no_net_tip));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 0 is not saved, so on recreation onCreate falls back to the intent value.
        if (sex > 0)
            outState.putInt("value", sex);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null)
            return;

        switch (task.getId()) {
            case 5902:
                if (result != null) {
                    CommonDataResult cmResult = (CommonDataResult) result.resultObj;
                    // Only isActionSuccess is checked here, unlike the name editor, which also
                    // checks isSuccess. A null body shows the generic failure text.
                    if (cmResult == null) {
                        showShortToast(getString(R.string.user_info_update_fail_tip));
                    } else if (!cmResult.isActionSuccess()) {
                        showShortToast(cmResult.getMsg());
                    } else {
                        // RESULT_OK is what makes UserInfoActivity mark the profile changed and
                        // reload it.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }
}
