/*
 * Screen that looks up a user by mobile number and opens that user's profile when one is found.
 * initViews wires the search field, the search button, the key and text listeners and the
 * empty-result tip. searchUser checks the number, shows a loading dialog and sends the lookup
 * through a ContactApi created on first use. The HTTP handlers act on task id 311: success goes to
 * handleSearchResult, while failure and no-network show toasts. onFinish removes the loading
 * dialog for any task.
 */
package com.zalravex.app.business.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.contact.api.ContactApi;
import com.zalravex.app.model.contact.SearchUserData;
import com.zalravex.app.model.contact.SearchUserResult;

/**
 * 用户搜索页
 */
public class NewFriendSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 搜索输入框
     */
    ClearEditText searchEditText;

    private View emptyResultView;
    private TextView resultTipView;
    private View searchButtonView;
    /**
     * Created on the first valid search and reused after that; cancelled in onDestroy.
     */
    private ContactApi friendApi;


    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }

        findViewById(android.R.id.content).setOnClickListener(new FinishOnClickListener(this));
        // Setting a click listener makes the container clickable, so taps on it are consumed there
        // and do not reach the listener on the root content view.
        findViewById(R.id.v_search_contain).setOnClickListener(new NoOpClickListener(this));

        searchEditText = (ClearEditText)findViewById(R.id.et_search);
        searchButtonView = findViewById(R.id.iv_search);
        searchButtonView.setOnClickListener(new SearchClickListener(this));
        searchEditText.setOnKeyListener(new SearchKeyListener(this));
        searchEditText.setHint(getString(R.string.phone_hint));
        searchEditText.addTextChangedListener(new NewFriendTextWatcher(this));

        emptyResultView = findViewById(R.id.v_result_empty);
        resultTipView = (TextView)findViewById(R.id.tv_result_tip);
        // 设置监听
        emptyResultView.setOnClickListener(this);

        // Starts with the empty-result view hidden and its tip text cleared.
        showEmptyTip(false, "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the overridden finish so the exit animation is applied; other keys
        // keep their default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // overridePendingTransition has to come right after super.finish to affect this
        // transition; 0 means no enter animation for the screen underneath.
        super.finish();
        // 设置页面切换动画
        overridePendingTransition(0, R.anim.search_layout_close_exit);
    }

    /**
     * 校验手机号，合法时发起用户搜索
     */
    synchronized boolean searchUser(String phone) {
        // Returns true only when a lookup was actually sent, so a caller can tell a rejected
        // number apart from a sent request.
        boolean shouldSend = false;
        LogUtils.logError("test", "phone=" + phone);
        if (TextUtils.isEmpty(phone)) {
            // 隐藏查结果
            showEmptyTip(false, "");
            showShortToast(getString(R.string.phone_hint));

            // Schedules SearchFocusRunnable on the search field's queue, 200 ms after the toast is
            // shown.
            searchEditText.postDelayed(new SearchFocusRunnable(this), 200);
        } else if (!CommonUtils.isMobileNumber(phone)) {
            // 隐藏查结果
            showEmptyTip(false, "");
            // A number that is not empty but fails CommonUtils.isMobileNumber also hides old
            // results, and no request is made.
            showShortToast(getString(R.string.phone_wrong_hint));
        } else {
            if (friendApi == null) {
                friendApi = new ContactApi(this, instanceTag);
            }

            // This dialog is dismissed in onFinish, and again in onDestroy if the screen closes
            // first.
            LoadingDialogManager.getInstance().showLoading(this);

            // Sent with the inherited httpCallback; the handlers below pick out the reply by task
            // id 311.
            friendApi.searchUserByMobile(phone, httpCallback);

            shouldSend = true;
        }

        return shouldSend;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_new_friend_search, null);
        setContentView(root);
        setStatusBarPlaceholder(root);

        // initViews has to run after setContentView because it looks views up by id.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (friendApi != null) {
            // friendApi exists only if at least one valid search was sent.
            friendApi.cancel();
        }

        // Dismissed here as well, so the loading dialog does not outlive the screen.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        // A null task is ignored, and other task ids are left to the base class.
        if (task == null) return;
        switch (task.getId()) {
            case 311:
                showShortToast(getString(R.string.network_err));
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Unlike the other handlers, this one does not check the task id before dismissing the
        // dialog.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean flag, OKHttpTask task) {
        super.onNetUnavailable(flag, task);
        if (task == null) return;
        switch (task.getId()) {
            case 311:
                showShortToast(getString(R.string.no_net_tip));
                break;
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) return;
        switch (task.getId()) {
            case 311:
                handleSearchResult(result);
                break;
        }
    }

    private void handleSearchResult(OKResponseResult result) {
        // A null result and a null resultObj both lead to the generic request-error toast.
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }

        SearchUserResult searchResult = (SearchUserResult) result.resultObj;
        if (searchResult == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }

        SearchUserData searchUserData = searchResult.getData();
        // Missing data, an empty user id and the id "0" all count as "no such user" and show the
        // not-found tip. Any other id opens FriendInfoActivity.
        if (searchUserData == null || TextUtils.isEmpty(searchUserData.getUserId()) || "0".equals(searchUserData.getUserId())) {
            showEmptyTip(true, getString(R.string.user_not_exists_tip));
        } else {
            startActivity(FriendInfoActivity.buildIntent(this, searchUserData.getUserId(), ""));
        }
    }

    /**
     * Either view may still be null before initViews runs. The text is set even when hiding,
     * so passing "" clears the old tip.
     */
    final void showEmptyTip(boolean show, String message) {
        if (emptyResultView != null) {
            emptyResultView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        if (resultTipView != null) {
            resultTipView.setText(message);
        }
    }
}
