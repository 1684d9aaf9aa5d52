/*
 * Lets the user pick one bank from a server-supplied list and returns it to the caller. onCreate
 * reads the preset bankId, adds a confirm button to the action bar, binds the list and requests
 * the banks. On success of task 3903 the list is filled through SelectBankAdapter, which reports
 * taps to SelectBankItemListener, and that stores the choice in selectedBank. Confirm returns
 * selectedBank under "BANK" with RESULT_OK, or shows a toast while nothing is picked. A loading
 * dialog covers the request until onFinish or onDestroy dismisses it.
 */
package com.zalravex.app.business.my_wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.ui.SlidingPaneLayout;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.my_wallet.adapter.SelectBankAdapter;
import com.zalravex.app.business.my_wallet.bindbank.request.BankCardApi;
import com.zalravex.app.model.bindbank.Bank;
import com.zalravex.app.model.bindbank.BankListResult;

import java.util.ArrayList;

/**
 * desc：选择银行
 */
public class SelectBankActivity extends BaseActivity implements View.OnClickListener {
    private BankCardApi bankPresenter;//银行接口
    private TextView confirmButton;//提交按钮
    private ListView bankListView;//列表控件

    /**
     * Preset bank id from createIntent or saved state, handed to the adapter when the list is
     * built.
     */
    private String bankId;

    private SelectBankAdapter bankAdapter;

    public static Intent createIntent(Context context, String bankId) {
        Intent intent = new Intent(context, SelectBankActivity.class);
        intent.putExtra("bankId", bankId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_task_type);
        // Created here; requestBankList also creates it if it is missing.
        bankPresenter = new BankCardApi(this, instanceTag);

        bankId = CommonUtils.getString(savedInstanceState, getIntent(), "bankId");

        // Must run before requestBankList. It binds bankListView, which onSuccess fills, and it
        // does so even when there is no action bar helper. It also creates confirmButton, which
        // onClick compares against.
        initViews();
        requestBankList();
    }

    /**
     * 自定义bar
     */
    private void initViews() {
        // The confirm button exists only when there is an action bar helper. Without one,
        // confirmButton stays null and no tap can match it in onClick.
        if (null != getActionBarHelper()) {
            getActionBarHelper().setTitle(getString(R.string.wallet_tip10));
            getActionBarHelper().setLeftVisible(true);

            confirmButton = new TextView(this);
            confirmButton.setTextSize(15);
            confirmButton.setTextColor(getResources().getColor(R.color.green_bg));
            confirmButton.setText(getString(R.string.task_publish_next_tip21));
            confirmButton.setOnClickListener(this);
            // Fills the action bar's height, with the text centred vertically.
            SlidingPaneLayout.LayoutParams lp = new SlidingPaneLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            confirmButton.setLayoutParams(lp);
            confirmButton.setGravity(Gravity.CENTER_VERTICAL);
            getActionBarHelper().setRightView(confirmButton);
        }
        bankListView = (ListView) findViewById(R.id.lv_type);
    }

    /**
     * 全网数据请求
     */
    private void requestBankList() {
        if (bankPresenter == null) {
            bankPresenter = new BankCardApi(this, instanceTag);
        }
        // Dismissed in onFinish once the request ends, and again in onDestroy.
        LoadingDialogManager.getInstance().showLoading(this);
        bankPresenter.loadBankList(httpCallback);
    }

    /**
     * Written by SelectBankItemListener when a row is chosen. It is null until then and is not
     * saved across recreation.
     */
    Bank selectedBank;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Compared by identity, because the button is built in code and given no id here.
        if (v == confirmButton) {
            if (selectedBank == null) {
                showShortToast(getString(R.string.wallet_tip11));
            } else {
                Intent intent = new Intent();
                // The caller reads the chosen bank back under the "BANK" key.
                intent.putExtra("BANK", selectedBank);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when non-empty.
        if (!TextUtils.isEmpty(bankId)) {
            outState.putString("bankId", bankId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bankPresenter != null) {
            bankPresenter.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
        super.onFailure(task, responseResult);
        // Any failed task shows the generic network error toast and leaves the list as it was.
        if (task != null) {
            showShortToast(getString(R.string.network_err));
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult responseResult) {
        super.onFinish(task, responseResult);
        // Runs for every finished request whatever the outcome, so the loading dialog never
        // outlives the request.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isCache, OKHttpTask task) {
        super.onNetUnavailable(isCache, task);
        if (task != null) {
            showShortToast(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult responseResult) {
        super.onSuccess(task, responseResult);
        if (task != null) {
            if (task.getId() == 3903) {
                BankListResult data = (BankListResult) responseResult.resultObj;
                // The list is built only for a successful result holding at least one bank.
                // Otherwise the server message is toasted, or request_err when there is none. Each
                // success replaces any earlier adapter.
                if (data != null && data.isSuccess() && data.getData() != null &&
                        data.getData().size() >= 1) {
                    ArrayList<Bank> list = data.getData();
                    bankAdapter = new SelectBankAdapter(this, new SelectBankItemListener(this), list,bankId);
                    bankListView.setAdapter(bankAdapter);
                } else {
                    if (data != null && data.getMsg() != null) {
                        showShortToast(data.getMsg());
                    } else {
                        showShortToast(getString(R.string.request_err));
                    }
                }
            }
        }
    }
}
