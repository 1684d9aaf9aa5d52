/*
 * Screen where the user enters a packet count, a per-packet amount and a note to create a group
 * red packet, then pays for it. Text watchers call back into getCount and getSingleMoney, whose
 * parsed values drive the total, the tip and the send button. Sending checks the pay password and
 * the ranges, then posts a create request. onSuccess routes results by task id: 4603 to
 * handleCreateResult and 6004 to handleSendResult. A created id opens PayActivity with request
 * code 18, and a RESULT_OK return starts the pay callback request. redPacketId and redPacketData
 * carry this flow and survive recreation through the instance state.
 */
package com.zalravex.app.business.callup_red_packet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.AppUrls;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.pay.PayActivity;
import com.zalravex.app.business.redpacket.network.RedPacketRequest;
import com.zalravex.app.business.set_pay_password.SetPayPswActivity;
import com.zalravex.app.common.api.PayApi;
import com.zalravex.app.common.util.AppPreferences;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.redpacket.CreateRedPacketData;
import com.zalravex.app.model.redpacket.CreateRedPacketResult;

/**
 * 发起群红包
 */
public class CreateMassRedPacketActivity extends BaseActivity implements View.OnClickListener {
    
    private View rootView;
    private ImageView backIcon;
    private LinearLayout createTipLayout;
    private TextView ruleTipView;
    /**
     * Package-visible so the listener classes in this package can reach the field.
     */
    EditText countInput;
    /**
     * Package-visible because AmountTextWatcher moves its cursor to the end after each edit.
     */
    EditText moneyInput;
    private EditText descInput;
    private TextView totalMoneyView;
    private TextView sendButton;
    private TextView tipView;
    /**
     * Whether this user has already accepted the creation tip. It is read per user in onCreate and
     * set to true in storage by the agree icon; it decides whether createTipLayout starts hidden.
     */
    private boolean agreed;
    private PayApi payRequest;
    private ImageView agreeIcon;
    private View navView;
    private LinearLayout massPacketLayout;

    /**
     * Id returned by a successful create. It stays empty until then, is saved under
     * 78s_red_packet_id, and payRedPacket does nothing without it.
     */
    private String redPacketId = "";
    private RedPacketRequest redPacketRequest;
    /**
     * Create response data. It is saved under red_packet_info, and handleSendResult opens the
     * detail screen only when it is non-null.
     */
    private CreateRedPacketData redPacketData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Reads the saved state or the launching intent, so an activity recreated while
        // PayActivity is open still has the id to pay with.
        redPacketId = CommonUtils.getString(savedInstanceState, getIntent(), "78s_red_packet_id");
        redPacketData = (CreateRedPacketData) CommonUtils.getSerializable(savedInstanceState, getIntent(), "red_packet_info");
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_create_mass_red_packet, null);
        setContentView(rootView);
        setStatusBarPlaceholder(rootView);
        // The preference is keyed by the logged-in user id, so another account on the same device
        // sees the tip again.
        agreed=AppPreferences.isMassRedPacket(SocietyApplication.getAppContext(), LoginManager.getInstance().getUserId());
        initViews();
    }

    @Override
    protected void setStatusBarPlaceholder(View view) {
        navView = view.findViewById(R.id.v_nav);
        int height = getStatusBarHeight();
        // getStatusBarHeight returns -1 when the dimen is missing. Any value under 5 px falls back
        // to 20 px, which is what the layout params receive.
        if (height < 5) {
            height = 20;
        }
        if (navView != null) {
            navView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    @Override
    protected int getStatusBarHeight() {
        int result = -1;
        // Looks up the platform's status_bar_height dimen by name. An id of 0 means it was not
        // found, and -1 is returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        backIcon = (ImageView) findViewById(R.id.iv_back);
        ruleTipView = (TextView) findViewById(R.id.tv_tip);
        countInput = (EditText) findViewById(R.id.et_red_packet_count);
        moneyInput = (EditText) findViewById(R.id.et_red_packet_money_normal);

        descInput = (EditText) findViewById(R.id.et_red_packet_desc);
        totalMoneyView = (TextView) findViewById(R.id.tv_total_money);
        sendButton = (TextView) findViewById(R.id.tv_send_red_packet);
        tipView = (TextView) findViewById(R.id.tv_red_package_tip);
        rootView.setEnabled(false);
        massPacketLayout = (LinearLayout) findViewById(R.id.ll_mass_red_packet);
        createTipLayout=(LinearLayout)findViewById(R.id.ll_create_red_packet_tip);
        agreeIcon=(ImageView)findViewById(R.id.iv_create_red_packet_agree);
        // CreateTouchListener returns true for every touch, so the tip layout takes each touch
        // instead of letting it pass on.
        createTipLayout.setOnTouchListener(new CreateTouchListener(this));
        agreeIcon.setOnClickListener(this);
        if(agreed){
            createTipLayout.setVisibility(View.GONE);
        }else{
            createTipLayout.setVisibility(View.VISIBLE);
        }
        sendButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        ruleTipView.setOnClickListener(this);
        countInput.setOnFocusChangeListener(new FocusChangeListener(this));
        countInput.addTextChangedListener(new CountTextWatcher(this));
        moneyInput.addTextChangedListener(new AmountTextWatcher(this));
        // Runs the updates once for the starting inputs. Empty fields parse to 0, so the total
        // shows zero and the send button starts disabled.
        updateCountTip();
        updateTip();
        updateSendButton();
        updateTotalMoney(getCount(), getSingleMoney());
    }

    final void updateTotalMoney(long count, double money) {
        if (totalMoneyView != null) {
            // Multiplies in double and passes the string form to the formatter. For example, count
            // 3 and amount 1.5 pass "4.5".
            totalMoneyView.setText(TextFormatter.formatMoney("" + (((double) count) * money)));
        }
    }

    /**
     * Shows the tip only when the count is over 100, and returns the parsed count. updateTip
     * runs after this and sets the tip's final visibility and text.
     */
    final long updateCountTip() {
        long count = getCount();
        if (tipView != null) {
            tipView.setVisibility(count > 100 ? View.VISIBLE : View.GONE);
        }
        return count;
    }

    /**
     * Keeps the amount text bounded. A leading dot gets a 0 in front, decimals go through
     * limitDecimalPlaces, and text with no dot is cut back to three characters.
     */
    void normalizeMoneyInput(Editable editable) {
        if (editable != null) {
            String text = editable.toString().trim();
            if (text.contains(".")) {
                if (text.indexOf(".") == 0) {
                    moneyInput.setText("0" + text);
                }
                limitDecimalPlaces(editable);
                return;
            }
            if (text.length() > 3) {
                // Removes only the fourth character, so typing 5 in front of "123" gives "5123"
                // and then "512". Changing the Editable here runs afterTextChanged again on the
                // shorter text.
                editable.delete(3, 4);
            }
        }
    }

    final void updateTip() {
        if (tipView != null) {
            long count = getCount();
            double money = getSingleMoney();
            // The count limit wins over the amount limit. With 150 packets at 300 each, only the
            // count tip shows. INVISIBLE keeps the tip's space, unlike the GONE that
            // updateCountTip can set.
            if (count > 100) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(getString(R.string.red_packet_count_max_tip, 100));
            } else if (money > 200.0d) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(getString(R.string.mass_red_packet_single_money_max_tip, 200));
            } else {
                tipView.setVisibility(View.INVISIBLE);
            }
        }
    }

    final void updateSendButton() {
        if (sendButton != null) {
            long count = getCount();
            double money = getSingleMoney();
            // Enabled only for 1 to 100 packets with an amount above 0 and up to 200.
            // submitMassRedPacket also requires at least 0.1, so 0.05 enables the button but is
            // refused with a toast.
            if (count > 0 && count <= 100 && money > 0.0d && money <= 200.0d) {
                sendButton.setEnabled(true);
            } else {
                sendButton.setEnabled(false);
            }
        }
    }

    /**
     * Parses the trimmed count text. Empty text, or text Long.valueOf rejects such as "abc" or a
     * number beyond long range, yields 0, which every caller treats as invalid.
     */
    final long getCount() {
        long count = 0;
        if (countInput != null) {
            String text = countInput.getText().toString().trim();
            try {
                if (!TextUtils.isEmpty(text)) {
                    count = Long.valueOf(text).longValue();
                }
            } catch (Exception e) {
            }
        }
        return count;
    }

    /**
     * Same parsing as getCount but with Double.valueOf. Empty or unparseable text yields 0.0.
     */
    final double getSingleMoney() {
        double money = 0.0d;
        if (moneyInput != null) {
            String text = moneyInput.getText().toString().trim();
            try {
                if (!TextUtils.isEmpty(text)) {
                    money = Double.valueOf(text).doubleValue();
                }
            } catch (Exception e) {
            }
        }
        return money;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any create or pay request still in flight and closes the loading dialog that
        // payRedPacket may have opened.
        if (redPacketRequest != null) redPacketRequest.cancel();
        if (payRequest != null) payRequest.cancel();
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back. Empty or null values are not written.
        if (!TextUtils.isEmpty(redPacketId)) {
            outState.putString("78s_red_packet_id", redPacketId);
        }
        if (redPacketData!= null) {
            outState.putSerializable("red_packet_info", redPacketData);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id=v.getId();
        if(id==R.id.tv_tip){
            startActivity(WebViewerActivity.createIntentWithRightView(this, getString(R.string.red_packet_tip_title), AppUrls.RED_PACKET_URL, false, true));
        }else if(id==R.id.tv_send_red_packet){
            submitMassRedPacket();
        }else if(id==R.id.iv_back){
            finish();
        }else if(id==R.id.iv_create_red_packet_agree){
            // Hides the tip and stores the acceptance for this user, so the next onCreate reads
            // agreed as true and starts with the tip hidden.
            createTipLayout.setVisibility(View.GONE);
            AppPreferences.setMassRedPacket(
                    SocietyApplication.getAppContext(),
                    LoginManager.getInstance().getUserId(),
                    true);
        }
    }

    /**
     * Checks run in order: pay password set, count from 1 to 100, amount from 0.1 to 200. The
     * first failing check opens SetPayPswActivity or shows a toast, and the method returns without
     * sending.
     */
    private void submitMassRedPacket() {
        if (!UserSession.getInstance().isPayPasswordSet()) {
            // 设置支付密码
            startActivity(new Intent(this, SetPayPswActivity.class));
            return;
        }
        long count = getCount();
        if (count <= 0) {
            showShortToast(getString(R.string.red_packet_count_input_hint));
            return;
        }
        if (count > 100) {
            showShortToast(getString(R.string.red_packet_count_max_tip, 100));
            return;
        }
        double money = getSingleMoney();
        if (money < 0.1d) {
            showShortToast(getString(R.string.mass_red_packet_single_money_min_tip));
            return;
        }
        if (money > 200) {
            showShortToast(getString(R.string.mass_red_packet_single_money_max_tip, 200));
            return;
        }
        String desc = descInput.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            // A blank note is replaced by the hint string, so the request always carries text.
            desc = getString(R.string.create_mass_red_packet_desc_hint);
        }
        if (redPacketRequest == null) {
            // Created once and reused, so onDestroy has a single request to cancel.
            redPacketRequest = new RedPacketRequest(this, instanceTag);
        }
        // Count and amount are sent as their string forms, for example "5" and "2.0". The response
        // comes back through httpCallback into onSuccess.
        redPacketRequest.sendRedPacket(LoginManager.getInstance().getUserId(), "", 4, desc, "" + count, "" + money, httpCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 18 must match the request code used when starting PayActivity in handleCreateResult.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            payRedPacket();
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int taskId = task.getId();
            // Any other task id is ignored after the base class handling.
            if (taskId == 4603) {
                handleCreateResult(result);
            } else if (taskId == 6004) {
                handleSendResult(result);
            }
        }
    }

    /**
     * Each failure shows a toast and stops: null result, null payload, unsuccessful status (with
     * the server message), null data, or an empty or "0" id.
     */
    private void handleCreateResult(OKResponseResult okResponseResult) {
        if (okResponseResult == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        CreateRedPacketResult createRedPacketResult = (CreateRedPacketResult) okResponseResult.resultObj;
        if (createRedPacketResult == null) {
            showShortToast(getString(R.string.request_err));
        } else if (!createRedPacketResult.isSuccess()) {
            showShortToast(createRedPacketResult.getMsg());
        } else {
            redPacketData = createRedPacketResult.getData();
            if (redPacketData == null) {
                showShortToast(getString(R.string.request_err));
                return;
            }
            redPacketId = redPacketData.getRpId();
            // "0" is treated like a missing id, so PayActivity never opens without a real id.
            if (TextUtils.isEmpty(redPacketId) || "0".equals(redPacketId)) {
                showShortToast(getString(R.string.request_err));
                return;
            }
            // The id is stored in the field first, so payRedPacket can use it after PayActivity
            // returns with request code 18.
            startActivityForResult(
                    PayActivity.createIntent(this, redPacketId, "rp"),
                    18);
        }
    }

    /**
     * Both isSuccess and isActionSuccess must hold. Otherwise a toast shows and the screen stays
     * open.
     */
    private void handleSendResult(OKResponseResult okResponseResult) {
        if (okResponseResult == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        CommonDataResult commonDataResult = (CommonDataResult) okResponseResult.resultObj;
        if (commonDataResult == null) {
            showShortToast(getString(R.string.request_err));
        } else if (!commonDataResult.isSuccess()) {
            showShortToast(commonDataResult.getMsg());
        } else {
            if (!commonDataResult.isActionSuccess()) {
                showShortToast(getString(R.string.request_err));
                return;
            }
            // The detail screen opens only when create data is held, but this activity finishes
            // either way.
            if (redPacketData != null) {
                startActivity(new Intent(this, CallUpRedPacDetailActivity.class));
            }
            finish();
        }
    }

    @Override
    public void onNetUnavailable(boolean netUnavailable, OKHttpTask task) {
        super.onNetUnavailable(netUnavailable, task);
        if (task != null) {
            int taskId = task.getId();
            // Both known tasks show the same no-network toast. Other task ids get only the base
            // class handling.
            if (taskId == 4603) {
                showShortToast(getString(R.string.no_net_tip));
            } else if (taskId == 6004) {
                showShortToast(getString(R.string.no_net_tip));
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task != null) {
            int taskId = task.getId();
            if (taskId == 4603) {
                showShortToast(getString(R.string.network_err));
            } else if (taskId == 6004) {
                showShortToast(getString(R.string.network_err));
            }
        }
    }

    /**
     * Runs after PayActivity returns RESULT_OK. It needs redPacketId from handleCreateResult or
     * from the restored state, and only logs when the id is empty.
     */
    private void payRedPacket() {
        if (TextUtils.isEmpty(redPacketId)) {
            LogUtils.logError("test", "redPacketId=" + redPacketId);
            return;
        }
        if (payRequest == null) {
            payRequest = new PayApi(this, instanceTag);
        }
        // The loading dialog is closed in onFinish when the request ends, or in onDestroy.
        LoadingDialogManager.getInstance().showLoading(this);
        payRequest.frontCallback(LoginManager.getInstance().getUserId(), redPacketId, "rp", httpCallback);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Called for each finished task, so the dialog is closed whether the request succeeded or
        // failed.
        LoadingDialogManager.getInstance().dismiss();
    }

    public void limitDecimalPlaces(Editable editable) {
        if (editable != null) {
            String text = editable.toString().trim();
            int dotIndex = text.indexOf(".");
            // dotIndex of at least 1 skips text that starts with a dot. If more than two digits
            // follow the dot, the third one is removed. For "1.234" the dot is at 1 with three
            // digits after, so index 4 goes and "1.23" is left.
            if (dotIndex >= 1 && (text.length() - dotIndex) - 1 > 2) {
                editable.delete(dotIndex + 3, dotIndex + 4);
            }
        }
    }
}
