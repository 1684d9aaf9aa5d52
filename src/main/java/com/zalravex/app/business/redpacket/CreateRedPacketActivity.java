/*
 * Lets the user build a red packet for a target id, either in normal mode (a per-packet amount
 * multiplied by the count) or random mode (one total split over the count). Text watchers are
 * attached to the three inputs, and the tip, send-button and total methods reparse the fields each
 * time they run. Sending checks the pay password, validates limits and issues the create request.
 * A successful 4603 response opens PayActivity with request code 18, an OK return calls
 * frontCallback, and a successful 6004 response hands the packet details back through setResult.
 */
package com.zalravex.app.business.redpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.pay.PayActivity;
import com.zalravex.app.business.redpacket.network.RedPacketRequest;
import com.zalravex.app.business.set_pay_password.SetPayPswActivity;
import com.zalravex.app.common.api.PayApi;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.redpacket.CreateRedPacketData;
import com.zalravex.app.model.redpacket.CreateRedPacketResult;

/**
 * 发送红包页
 *
 */
public class CreateRedPacketActivity extends BaseActivity implements View.OnClickListener{

    private View topBar;
    private View backView;
    private TextView titleView;
    EditText countInput;
    private TextView teamCountText;
    private View normalMoneyContainer;
    private View randomMoneyContainer;
    EditText normalMoneyInput;
    EditText randomMoneyInput;
    private TextView typeView;
    private EditText descInput;
    private TextView totalMoneyText;
    private View totalMoneyContainer;
    private TextView sendButton;
    private TextView tipText;


    /**
     * Created lazily on first use and reused; both are cancelled in onDestroy.
     */
    private RedPacketRequest createTask;
    private PayApi detailTask;

    /**
     * false selects random mode, which is also the start mode when the intent carries no type.
     */
    private boolean normalMode = false;
    private String forId = "";
    /**
     * Set from the create response and needed later by handlePayFinished and the result intent.
     */
    private String redPacketId = "";

    /**
     * Returns null for a null context; the target id passes through UserSession.resolveUserId
     * before being stored, and no type or packet id is set.
     */
    public static Intent createIntent(Context context, String forId) {
        if (null == context) {
            return null;
        }
        Intent intent = new Intent(context, CreateRedPacketActivity.class);
        intent.putExtra("78s_red_packet_for_id", UserSession.getInstance().resolveUserId(forId));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is taken from the saved state or the launching intent, so a recreated screen
        // keeps its mode and packet id.
        normalMode = CommonUtils.getBoolean(savedInstanceState, getIntent(), "78s_red_packet_type", false);
        forId = CommonUtils.getString(savedInstanceState, getIntent(), "78s_red_packet_for_id");
        redPacketId = CommonUtils.getString(savedInstanceState, getIntent(), "78s_red_packet_id");
        LogUtils.logError("test", "CreateRedPacketActivity : forId=" + forId);
        // Without a target nothing can be sent, so the screen closes before inflating any views.
        if (TextUtils.isEmpty(forId)) {
            finish();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.activity_create_red_packet, null);
        setContentView(view);
        setStatusBarPlaceholder(view);
        initViews();
    }

    private void initViews() {
        if (null != getActionBarHelper()) {
            getActionBarHelper().hideActionBar();
        }
        topBar = findViewById(R.id.v_top_bar_contain);
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        String name = UserSession.getInstance().resolveUserName(forId);
        SpannableString spannable = new SpannableString(
                getString(R.string.red_packet_create_title_str, name));
        // The colored span runs from index 2 to three characters before the end, so the formatted
        // title must be at least five characters long.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_packet_yellow)),
                2, spannable.length() - 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannable);
        countInput = (EditText) findViewById(R.id.et_red_packet_count);
        teamCountText = (TextView) findViewById(R.id.tv_team_count);
        normalMoneyContainer = findViewById(R.id.v_money_normal_contain);
        randomMoneyContainer = findViewById(R.id.v_money_random_contain);
        normalMoneyInput = (EditText) findViewById(R.id.et_red_packet_money_normal);
        randomMoneyInput = (EditText) findViewById(R.id.et_red_packet_money_random);
        typeView = (TextView) findViewById(R.id.tv_red_package_type);
        descInput = (EditText) findViewById(R.id.et_red_packet_desc);
        totalMoneyText = (TextView) findViewById(R.id.tv_total_money);
        totalMoneyContainer = findViewById(R.id.v_total_money);
        sendButton = (TextView) findViewById(R.id.tv_send_red_packet);
        tipText = (TextView) findViewById(R.id.tv_red_package_tip);
        typeView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        teamCountText.setText(getString(R.string.red_packet_team_count,
                UserSession.getInstance().getTeamCountFor(forId)));
        countInput.addTextChangedListener(new CountInputWatcher(this));
        normalMoneyInput.addTextChangedListener(new NormalMoneyWatcher(this));
        randomMoneyInput.addTextChangedListener(new RandomMoneyWatcher(this));
        updateTypeLabel();
        // Both of these set the tip's visibility; updateTip runs second, so its
        // count-or-amount rule decides the final state.
        updateCountTip();
        updateTip();
        updateSendButton();
        updateTotalMoney(getRedPacketCount(), getTotalMoney());
        // The 10 ms duration snaps the current mode's container into place without a visible
        // slide.
        animateSwitch(true);
    }

    /**
     * In normal mode single is the per-packet amount, so 5 packets at 3.5 show 17.5; in random
     * mode single already is the total and count is ignored.
     */
    void updateTotalMoney(long count, double single) {
        if (null != totalMoneyText) {
            if (normalMode) {
                totalMoneyText.setText(TextFormatter.formatDecimal(count * single));
            } else {
                totalMoneyText.setText(TextFormatter.formatDecimal(single));
            }
        }
    }

    /**
     * Handles the 6004 response. Only a response that is both isSuccess and isActionSuccess closes
     * the screen; a failed isSuccess shows the server message, every other case a generic error.
     */
    private void handleSendResult(OKResponseResult data) {
        if (data != null) {
            CommonDataResult dataObj = (CommonDataResult) data.resultObj;
            if (dataObj == null) {
                showShortToast(getString(R.string.request_err));
            } else {
                if (dataObj.isSuccess()) {
                    if (!dataObj.isActionSuccess()) {
                        showShortToast(getString(R.string.request_err));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("78s_red_packet_id", redPacketId);
                        intent.putExtra("78s_red_packet_for_id", forId);
                        // Type code 2 means normal mode and 3 random, matching the code sent in
                        // submitRedPacket.
                        intent.putExtra("78s_red_packet_type", normalMode ? 2 : 3);
                        String desc = null;
                        if (null != descInput) {
                            desc = descInput.getText().toString().trim();
                            // An empty description falls back to the default hint text, as in
                            // submitRedPacket.
                            desc = TextUtils.isEmpty(desc)
                                    ? getString(R.string.red_packet_dest_default_input_hint) : desc;
                            intent.putExtra("78s_red_packet_desc", desc);
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    String msg = dataObj.getMsg();
                    showShortToast(msg);
                }
            }
        } else {
            showShortToast(getString(R.string.request_err));
        }
    }

    /**
     * Set by animateSwitch and not cleared by any method in this class; while true, toggleMode and
     * animateSwitch return at once.
     */
    boolean animating = false;

    private void animateSwitch(boolean withoutAnimation) {
        if (null == normalMoneyContainer || null == randomMoneyContainer || animating) {
            return;
        }
        animating = true;
        com.nineoldandroids.animation.AnimatorSet animSet = new com.nineoldandroids.animation.AnimatorSet();
        animSet.addListener(new CreateRedPacketAnimListener(this));
        long duration = withoutAnimation ? 10 : 500;
        // The container of the mode being left slides from 0 to one screen width to the left while
        // the new mode's container enters from one screen width on the right, both ending
        // together.
        com.nineoldandroids.animation.ObjectAnimator xAniamtor1 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(normalMode ? randomMoneyContainer : normalMoneyContainer,
                "translationX", 0, -CommonUtils.getScreenWidth(CreateRedPacketActivity.this));
        xAniamtor1.setDuration(duration);
        xAniamtor1.setRepeatCount(0);
        com.nineoldandroids.animation.ObjectAnimator xAniamtor2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(normalMode ? normalMoneyContainer : randomMoneyContainer,
                "translationX", CommonUtils.getScreenWidth(CreateRedPacketActivity.this), 0);
        xAniamtor2.setDuration(duration);
        xAniamtor2.setRepeatCount(0);
        animSet.playTogether(xAniamtor1, xAniamtor2);
        animSet.start();
    }

    /**
     * Shows the tip only for counts above 100 and returns the count, 0 when the field is empty or
     * unparsable; the tip text is not changed here.
     */
    final long updateCountTip() {
        long count = getRedPacketCount();
        if (null != tipText) {
            tipText.setVisibility(count > 100 ? View.VISIBLE : View.GONE);
        }
        return count;
    }

    /**
     * Handles the 4603 response. The packet id is stored before it is checked, so an empty or "0"
     * id still overwrites redPacketId even though it is reported as an error.
     */
    private void handleCreateResult(OKResponseResult data) {
        if (data != null) {
            CreateRedPacketResult o = (CreateRedPacketResult) data.resultObj;
            if (o == null) {
                showShortToast(getString(R.string.request_err));
            } else {
                if (o.isSuccess()) {
                    CreateRedPacketData createRedPacketData = o.getData();
                    if (createRedPacketData == null) {
                        showShortToast(getString(R.string.request_err));
                    } else {
                        redPacketId = createRedPacketData.getRpId();
                        if (TextUtils.isEmpty(redPacketId) || "0".equals(redPacketId)) {
                            showShortToast(getString(R.string.request_err));
                        } else {
                            // Request code 18 is matched in onActivityResult to start the
                            // post-payment callback.
                            startActivityForResult(PayActivity.createIntent(
                                    this, redPacketId, "rp"), 18);
                        }
                    }
                } else {
                    String msg = o.getMsg();
                    showShortToast(msg);
                }
            }
        } else {
            showShortToast(getString(R.string.request_err));
        }
    }

    /**
     * The count limit wins over the amount limit when both are broken, so only one message is set.
     * In random mode the limit applies to total divided by count: 10 packets with 2500 give 250
     * each, above 200, so the amount tip appears; count 0 skips the division.
     */
    final void updateTip() {
        if (null == tipText) {
            return;
        }
        long count = getRedPacketCount();
        double total = getTotalMoney();
        if (normalMode) {
            tipText.setVisibility((count > 100 || total > 200.0)
                    ? View.VISIBLE : View.GONE);
            if (count > 100) {
                tipText.setText(
                        getString(R.string.red_packet_count_max_tip, 100));
            } else if (total > 200.0) {
                tipText.setText(
                        getString(R.string.red_packet_single_money_max_tip, 200));
            }
        } else {
            tipText.setVisibility((count > 100 || (count != 0 && total / count > 200.0))
                    ? View.VISIBLE : View.GONE);
            if (count > 100) {
                tipText.setText(
                        getString(R.string.red_packet_count_max_tip, 100));
            } else if (count != 0 && total / count > 200.0) {
                tipText.setText(
                        getString(R.string.red_packet_single_money_max_tip, 200));
            }
        }
    }

    /**
     * Uses the same upper limits as updateTip plus a minimum of 0.01. In random mode count > 0 is
     * checked first, so the division never runs with zero; the per-packet minimum of 0.01 is only
     * enforced by submitRedPacket.
     */
    final void updateSendButton() {
        if (null == sendButton) {
            return;
        }
        long count = getRedPacketCount();
        double total = getTotalMoney();
        if (normalMode) {
            sendButton.setEnabled(count > 0
                    && count <= 100
                    && total >= 0.01
                    && total <= 200.0);
        } else {
            sendButton.setEnabled(count > 0
                    && count <= 100
                    && total >= 0.01
                    && (total / count) <= 200.0);
        }
    }

    /**
     * Empty, non-numeric or out-of-range text yields 0, because the parse exception is swallowed.
     */
    final long getRedPacketCount() {
        long count = 0;
        if (null != countInput) {
            String countText = countInput.getText().toString().trim();
            try {
                if (!TextUtils.isEmpty(countText)) {
                    count = Long.valueOf(countText);
                }
            } catch (Exception e) {
            }
        }
        return count;
    }

    /**
     * The field read depends on the mode: in normal mode the value is the per-packet amount, in
     * random mode the whole sum; unparsable text yields 0.
     */
    final double getTotalMoney() {
        double total = 0;
        if (normalMode) {
            if (null != normalMoneyInput) {
                String normalMoneyText = normalMoneyInput.getText().toString().trim();
                try {
                    if (!TextUtils.isEmpty(normalMoneyText)) {
                        total = Double.valueOf(normalMoneyText);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            if (null != randomMoneyInput) {
                String randomMoneyText = randomMoneyInput.getText().toString().trim();
                try {
                    if (!TextUtils.isEmpty(randomMoneyText)) {
                        total = Double.valueOf(randomMoneyText);
                    }
                } catch (Exception e) {
                }
            }
        }
        return total;
    }

    /**
     * Checks in order: count from 1 to 100, then the amount limits of the current mode, showing
     * the first failing message and returning. In random mode 1.00 over 200 packets gives 0.005
     * each, below 0.01, and is refused. Requires initViews to have run, since descInput is read
     * without a null check.
     */
    private void submitRedPacket() {
        long count = getRedPacketCount();
        if (count <= 0) {
            String msg = getString(R.string.red_packet_count_input_hint);
            showShortToast(msg);
            return;
        }
        if (count > 100) {
            String msg = getString(R.string.red_packet_count_max_tip, 100);
            showShortToast(msg);
            return;
        }
        double total = getTotalMoney();
        if (normalMode) {
            if (total < 0.01) {
                String msg = getString(R.string.red_packet_money_input_hint3);
                showShortToast(msg);
                return;
            }
            if (total > 200.0) {
                String msg = getString(R.string.red_packet_single_money_max_tip, 200);
                showShortToast(msg);
                return;
            }
        } else {
            // An empty or zero amount gets its own message before the per-packet bounds are
            // checked.
            if (total <= 0) {
                String msg = getString(R.string.red_packet_money_input_hint);
                showShortToast(msg);
                return;
            }
            if (count != 0 && total / count < 0.01) {
                String msg = getString(R.string.red_packet_money_input_hint3);
                showShortToast(msg);
                return;
            }
            if (count != 0 && total / count > 200.0) {
                String msg = getString(R.string.red_packet_single_money_max_tip, 200);
                showShortToast(msg);
                return;
            }
        }
        String desc = descInput.getText().toString().trim();
        desc = TextUtils.isEmpty(desc) ? getString(R.string.red_packet_dest_default_input_hint) : desc;
        if (null == createTask) {
            createTask = new RedPacketRequest(this, instanceTag);
        }
        // count and total are sent in their Java string forms, so 3.5 goes as 3.5 and 20 as 20.0;
        // in normal mode total is the per-packet amount, not the product shown on screen.
        createTask.sendRedPacket(LoginManager.getInstance().getUserId(), forId, normalMode ? 2 : 3, desc, count+"", total+"", httpCallback);
    }

    /**
     * Ignored while a switch animation is running so the containers are not left mid-slide;
     * otherwise flips the mode, relabels, recomputes the total from the other money field and
     * slides.
     */
    private void toggleMode() {
        if (animating) {
            return;
        }
        normalMode = !normalMode;
        updateTypeLabel();
        updateTotalMoney(getRedPacketCount(), getTotalMoney());
        animateSwitch(false);
    }

    /**
     * Colors the last five characters of the normal label or the last four of the random label
     * green.
     */
    private void updateTypeLabel() {
        if (normalMode) {
            String str = getString(R.string.red_packet_normal_red_packet_str);
            SpannableString spannable = new SpannableString(str);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_green)),
                    str.length() - 5, str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            typeView.setText(spannable);
        } else {
            String str = getString(R.string.red_packet_random_red_packet_str);
            SpannableString spannable = new SpannableString(str);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_green)),
                    str.length() - 4, str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            typeView.setText(spannable);
        }
    }

    /**
     * Runs after PayActivity returns OK. Without a stored packet id it only logs; otherwise it
     * shows a loading dialog, dismissed in onFinish or onDestroy, and sends the callback for the
     * rp type.
     */
    private void handlePayFinished() {
        if(TextUtils.isEmpty(redPacketId)){
            LogUtils.logError("test", "redPacketId="+redPacketId);
            return;
        }
        if (null == detailTask) {
            detailTask = new PayApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        detailTask.frontCallback(LoginManager.getInstance().getUserId(),redPacketId,"rp",httpCallback);
    }

    /**
     * Trims a decimal number to two places by deleting the third digit after the point: 1.234 has
     * the point at index 1 and three decimals, so the 4 is removed, giving 1.23. Only one
     * character goes per call, and a point at index 0 is left alone. Indices come from the trimmed
     * text, so they match the editable only when it has no leading spaces.
     */
    public void limitDecimals(Editable editable) {
        if (null != editable) {
            String text = editable.toString().trim();
            int index;
            if ((index = text.indexOf(".")) >= 1) {
                if ((text.length() - index - 1) > 2) {
                    editable.delete(index + 3, index + 4);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled payments are ignored, leaving the screen open.
        if (18 == requestCode && RESULT_OK == resultCode) {
            handlePayFinished();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_red_package_type:
                toggleMode();
                break;
            case R.id.tv_send_red_packet:
                // Without a pay password the user is sent to set one first and nothing is
                // submitted.
                if (!UserSession.getInstance().isPayPasswordSet()) {
                    startActivity(new Intent(this, SetPayPswActivity.class));
                    return;
                }
                submitRedPacket();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests and closes any loading dialog left open by handlePayFinished.
        if (createTask != null) {
            createTask.cancel();
        }
        if (detailTask != null) {
            detailTask.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult data) {
        super.onFailure(task, data);
        if (task != null) {
            // Both request ids show the same network error; other task ids are ignored.
            switch (task.getId()) {
                case 4603:
                    showShortToast(getString(R.string.network_err));
                    break;

                case 6004:
                    showShortToast(getString(R.string.network_err));
                    break;
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult data) {
        super.onFinish(task, data);
        // Closes the loading dialog whenever a request finishes, whatever its outcome.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isNow, OKHttpTask task) {
        super.onNetUnavailable(isNow, task);
        if (task != null) {
            switch (task.getId()) {
                case 4603:
                    showShortToast(getString(R.string.no_net_tip));
                    break;

                case 6004:
                    showShortToast(getString(R.string.no_net_tip));
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps mode, target and packet id across recreation, since handlePayFinished needs
        // redPacketId when the pay screen returns; empty strings are left out.
        outState.putBoolean("78s_red_packet_type", normalMode);
        if (!TextUtils.isEmpty(forId)) {
            outState.putString("78s_red_packet_for_id", forId);
        }
        if(!TextUtils.isEmpty(redPacketId)){
            outState.putString("78s_red_packet_id", redPacketId);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult data) {
        super.onSuccess(task, data);
        if (task != null) {
            // 4603 responses carry the created packet id and 6004 responses the final action
            // result; other ids are ignored.
            switch (task.getId()) {
                case 4603:
                    handleCreateResult(data);
                    break;
                case 6004:
                    handleSendResult(data);
                    break;
            }
        }
    }
}
