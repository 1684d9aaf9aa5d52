/*
 * Edits one text field of the profile and saves it to the server. The caller supplies a title, the
 * current value and a type, and type 1 (user name) adds a hint and a 10-character limit. The
 * confirm button added to the action bar checks the trimmed text and calls updateUserInfo. A
 * successful reply sets RESULT_OK and finishes, which UserInfoActivity treats as request code 10
 * and answers with a reload.
 */
package com.zalravex.app.business.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.user.api.UserApi;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.CommonDataResult;

/**
 * 个人信息之昵称修改界面
 */
public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate, recreated if null before submitting, and cancelled in onDestroy.
     */
    private UserApi userInfoRequest;

    /**
     * Stays -1 until onCreate reads it, and onSaveInstanceState skips it while it is -1.
     */
    private int inputType = -1;
    private EditText inputEdit;
    private String title;
    private String value;
    private TextView confirmView;

    /**
     * The three keys match the reads in onCreate and the writes in onSaveInstanceState.
     */
    public static Intent createIntent(Context context, String title, String value, int type) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("value", value);
        intent.putExtra("type", type);
        return intent;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(title);
            getActionBarHelper().setLeftVisible(true);
            // The confirm button is built in code and exists only when there is an action bar
            // helper. Its clicks reach onClick, which matches it by reference.
            confirmView = new TextView(this);
            confirmView.setTextSize(15);
            confirmView.setTextColor(getResources().getColor(R.color.text_color_green));
            confirmView.setText(getString(R.string.ok));
            confirmView.setOnClickListener(this);
            getActionBarHelper().setRightView(confirmView);
        }

        inputEdit = (EditText) findViewById(R.id.et_input);

        String hint = "";
        switch (inputType) {
            case 1: // user name
                hint = getString(R.string.user_info_user_name_input_hint);
                // Typing stops at 10 characters. submitUserName checks the same limit again on the
                // trimmed text.
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            default:
                break;
        }
        inputEdit.setHint(hint);
        // The caret goes to the end of whatever text the filter kept. Exceptions from setting the
        // text are dropped, leaving the field empty.
        if (!TextUtils.isEmpty(value)) {
            try {
                inputEdit.setText(value);
                inputEdit.setSelection(inputEdit.getText().length());
            } catch (Exception e) {
            }
        }
    }

    /**
     * The text is trimmed first, so "  ab  " is sent as "ab". The checks run in order: empty, then
     * special characters, then longer than 10, each with its own toast.
     */
    private void submitUserName() {
        String value = this.inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            showShortToast(getString(R.string.user_info_user_name_empty_hint));
        } else if (CommonUtils.containsSpecialChars(value)) {
            showShortToast(getString(R.string.user_info_user_name_hint2));
        } else if (value.length() > 10) {
            // The toast shows the field's hint, which only type 1 sets; for other types the hint
            // is empty.
            showShortToast(inputEdit.getHint());
        } else {
            LoadingDialogManager.getInstance().showLoading(this);
            if (userInfoRequest == null) {
                userInfoRequest = new UserApi(this, instanceTag);
            }
            // Only type 1 sends the typed text. Any other type sends "" in the name slot.
            switch (inputType) {
                case 1:
                    break;
                default:
                    value = "";
                    break;
            }
            // The signature is re-sent from the common.util UserSession with the new name.
            userInfoRequest.updateUserInfo(com.zalravex.app.business.login.UserSession.getInstance().getUserId(), value, -1, "", -1L, "", UserSession.getInstance().getSignature(), httpCallback);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (v == confirmView) {
            // Only the confirm button is handled, so submitting is the only action here.
            submitUserName();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info_item);
        // Read from the saved bundle or the intent, and read before initViews because initViews
        // uses title, value and inputType.
        title = CommonUtils.getString(savedInstanceState, getIntent(), "title");
        value = CommonUtils.getString(savedInstanceState, getIntent(), "value");
        inputType = CommonUtils.getInt(savedInstanceState, getIntent(), "type");
        userInfoRequest = new UserApi(this, instanceTag);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (userInfoRequest != null) {
            userInfoRequest.cancel();
        }
        // Closes any loading dialog that a request still in flight left open.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task == null)
            return;

        // Only 5902 gets a toast; any other id is left to the base class.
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
        // Called after every task, so the loading dialog from submitUserName always closes.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showTip, OKHttpTask task) {
        super.onNetUnavailable(showTip, task);
        if (task == null)
            return;

        switch (task.getId()) {
            case 5902:
                showShortToast(getString(R.string.no_net_tip));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the reads in onCreate. Empty strings are not saved, and the type is
        // skipped while it is -1.
        if (!TextUtils.isEmpty(title))
            outState.putSerializable("title", title);
        if (!TextUtils.isEmpty(value))
            outState.putSerializable("value", value);
        if (inputType != -1) {
            outState.putInt("type", inputType);
        }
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
                    // Both isSuccess and isActionSuccess must hold. A failure on either shows the
                    // server's message, and the screen only closes with RESULT_OK once both pass.
                    if (cmResult == null) {
                        showShortToast(getString(R.string.user_info_update_fail_tip));
                    } else if (!cmResult.isSuccess()) {
                        showShortToast(cmResult.getMsg());
                    } else if (!cmResult.isActionSuccess()) {
                        showShortToast(cmResult.getMsg());
                    } else {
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
