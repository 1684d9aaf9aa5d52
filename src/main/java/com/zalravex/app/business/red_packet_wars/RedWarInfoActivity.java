/*
 * Red packet war status screen. On create it binds the views, starts a 60 ms rain animation timer,
 * requests the status and schedules RedWarRefreshTask every 5 s after a 2 s delay. Each refresh
 * tick posts message 1 to messageHandler, whose RefreshMessageCallback calls requestRedInfo again.
 * Responses arrive in onSuccess and are routed by task id. handleRedInfo picks one of four layouts
 * and scrolls six digit views from currentDigits to targetDigits. The countdown state runs
 * RedWarCountDownTimer, whose finish plays a sound and triggers another refresh. onPause stops the
 * refresh timer, onRestart rebuilds it and onDestroy stops every timer, handler message and
 * request.
 */
package com.zalravex.app.business.red_packet_wars;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.grabredpacket.GrabRedPacketActivity;
import com.zalravex.app.business.grabredpacket.RedPacketShareActivity;
import com.zalravex.app.business.grabredpacket.request.RedPacketManager;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.red_packet_wars.api.RedPacketApi;
import com.zalravex.app.business.red_packet_wars.view.RainView;
import com.zalravex.app.common.view.danmu.BarrageView;
import com.zalravex.app.common.view.radio.RadoView;
import com.zalravex.app.common.view.scroll_textview.AutoScrollTextView;
import com.zalravex.app.common.view.scroll_textview.ScrollDirection;
import com.zalravex.app.model.get_red_war_packet.RedWarPacData;
import com.zalravex.app.model.get_red_war_packet.RedWarPacItem;
import com.zalravex.app.model.red_war.ReceiveInfo;
import com.zalravex.app.model.red_war.RedInfoData;
import com.zalravex.app.model.red_war.RedInfoItem;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RedWarInfoActivity extends BaseActivity implements View.OnClickListener {
    SoundPool soundPool;
    View actingView;
    View doneView;
    View moneyTipView;
    View peopleNumTipView;
    private TextView tipOneText;
    TextView tipTwoText;
    private TextView tipThreeText;
    private TextView peopleNumText;
    private TextView totalMoneyTipText;
    private ImageView topBgImage;
    private AutoScrollTextView digitView1;
    private AutoScrollTextView digitView2;
    private AutoScrollTextView digitView3;
    private AutoScrollTextView digitView4;
    private AutoScrollTextView digitView5;
    private AutoScrollTextView digitView6;
    private TextView headerText;
    /**
     * Holds the six digit views in screen order, tv_2 to tv_7; index i shows character i of the
     * digit arrays.
     */
    private ArrayList<AutoScrollTextView> digitViews = new ArrayList();
    private Timer timer = new Timer();
    private Timer refreshTimer = new Timer();
    private TimerTask task;
    private CountDownTimer countDownTimer;
    /**
     * Built on the thread that creates the activity, so timer threads can post message 1 here to
     * run requestRedInfo on that thread.
     */
    Handler messageHandler = new Handler(new RefreshMessageCallback(this));
    /**
     * Receives message 1 when the countdown ends; see RedWarHandler.
     */
    Handler timerHandler = new RedWarHandler(this);
    private Timer rainTimer;
    RainView rainView;
    private RadoView radioView;
    private ImageView backButton;
    private TextView rulesButton;
    private TextView addButton;
    Dialog rulesDialog;
    private RedPacketApi redWarRequest;
    /**
     * Digits currently displayed, six characters after the first response; each refresh animates
     * from these toward targetDigits.
     */
    char[] currentDigits;
    char[] targetDigits;
    private TimerTask rainTimerTask;
    /**
     * Stays true until a digit is first found already equal to its target. While it is true,
     * requestRedInfo shows the loading dialog.
     */
    private boolean isFirstShow = true;
    int soundId;

    private BarrageView barrageView;


    private void initBarrage() {
        barrageView = (BarrageView) findViewById(R.id.danmu);

    }

    /**
     * Handles a status response. A null result body, a failed response and a missing item each
     * show a toast and change nothing. Otherwise it applies the item's state to the layout,
     * computes the target digits, animates the digit views and feeds the receive list to the
     * barrage.
     */
    private void handleRedInfo(OKResponseResult result) {
        if(result != null) {
            RedInfoData data = (RedInfoData)result.resultObj;
            if(data == null) {
                showShortToast(getString(R.string.request_err));
            } else if(!data.isSuccess()) {
                showShortToast(data.getMsg());
            } else {
                RedInfoItem item = data.getData();
                if(item == null) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    // 每次刷新重新取目标金额
                    this.targetDigits = null;
                    // The states are tested in order and the first true flag wins; if none is set,
                    // the layout is left as it was and only the digits and barrage update.
                    if(item.isAlready()) {
                        this.topBgImage.setImageResource(R.mipmap.icon_red_total_money_tip_bg);
                        this.actingView.setVisibility(View.GONE);
                        this.doneView.setVisibility(View.VISIBLE);
                        this.moneyTipView.setVisibility(View.GONE);
                        this.tipOneText.setVisibility(View.VISIBLE);
                        this.tipThreeText.setVisibility(View.VISIBLE);
                        this.tipOneText.setText(this.getString(R.string.red_war_tip2));
                        this.tipTwoText.setText(this.getString(R.string.red_war_tip3));
                        this.tipThreeText.setText(this.getString(R.string.red_war_tip4));
                        this.peopleNumTipView.setVisibility(View.GONE);
                    } else if(item.isNeedCountDown()) {
                        this.topBgImage.setImageResource(R.mipmap.icon_red_total_money_tip_bg);
                        this.actingView.setVisibility(View.GONE);
                        this.doneView.setVisibility(View.VISIBLE);
                        this.moneyTipView.setVisibility(View.GONE);
                        this.tipOneText.setVisibility(View.VISIBLE);
                        this.tipThreeText.setVisibility(View.VISIBLE);
                        this.peopleNumTipView.setVisibility(View.VISIBLE);
                        this.tipOneText.setText(this.getString(R.string.red_war_tip9));
                        this.startCountDown(item.getCountDown());
                        this.tipThreeText.setText(this.getString(R.string.red_war_tip11));
                        this.peopleNumText.setText(this.getString(R.string.red_war_tip8, new Object[]{item.getActivityNumber()}));
                    } else if(item.isActing()) {
                        this.topBgImage.setImageResource(R.mipmap.icon_red_leave_money_tip_bg);
                        this.actingView.setVisibility(View.VISIBLE);
                        this.doneView.setVisibility(View.GONE);
                        this.moneyTipView.setVisibility(View.GONE);
                        this.tipOneText.setVisibility(View.VISIBLE);
                        this.tipThreeText.setVisibility(View.VISIBLE);
                        this.peopleNumTipView.setVisibility(View.VISIBLE);
                        this.peopleNumText.setText(this.getString(R.string.red_war_tip8, new Object[]{item.getActivityNumber()}));
                    } else if(item.isDone()) {
                        this.topBgImage.setImageResource(R.mipmap.icon_red_total_money_tip_bg);
                        this.actingView.setVisibility(View.GONE);
                        this.doneView.setVisibility(View.VISIBLE);
                        this.peopleNumTipView.setVisibility(View.GONE);
                        this.moneyTipView.setVisibility(View.VISIBLE);
                        this.totalMoneyTipText.setText(this.getString(R.string.red_war_tip6, new Object[]{item.getTotalMoney()}));
                        this.tipOneText.setVisibility(View.GONE);
                        this.tipThreeText.setVisibility(View.GONE);
                        this.tipTwoText.setText(this.getString(R.string.red_war_tip5));
                        // In the done state the digits always scroll to zero. The total amount
                        // appears in totalMoneyTipText instead.
                        this.targetDigits = new char[]{ '0', '0', '0', '0', '0', '0'};
                    }

                    // 设置初始值
                    if(this.currentDigits == null || this.currentDigits.length < 1) {
                        this.currentDigits = new char[]{ '0', '0', '0', '0', '0', '0',};
                    }

                    // Runs for every state except done. Acting uses the surplus money and the
                    // other states use the total money. An empty amount keeps six zeros.
                    if(this.targetDigits == null || this.targetDigits.length < 1) {
                        this.targetDigits = new char[]{ '0', '0', '0', '0', '0', '0',};
                        if(item.isActing()) {
                            if(!TextUtils.isEmpty(item.getSurplusMoney())) {
                                this.targetDigits = CommonUtils.formatWithoutDecimals(item.getSurplusMoney()).toCharArray();
                            }
                        } else if(!TextUtils.isEmpty(item.getTotalMoney())) {
                            this.targetDigits = CommonUtils.formatWithoutDecimals(item.getTotalMoney()).toCharArray();
                        }
                    }

                    // Left-pads short amounts with '0' (char code 48) to six characters, e.g.
                    // "1234" becomes "001234": i = 0 and 1 get '0', and i = 2..5 copy
                    // '1','2','3','4'.
                    if(this.targetDigits.length < 6) {
                        char[] data1 = new char[6];
                        int index1 = 0;

                        for(int i = 0; i < 6; ++i) {
                            if(i < 6 - this.targetDigits.length) {
                                data1[i] = 48;
                            } else {
                                data1[i] = this.targetDigits[index1];
                                ++index1;
                            }
                        }

                        this.targetDigits = new char[6];
                        this.targetDigits = data1;
                    }

                    // Only runs when exactly six digit views were bound. Differing digits are
                    // always reset to the current digit and given the new target, so the view
                    // scrolls between them.
                    if(this.digitViews != null && this.digitViews.size() == 6) {
                        for(int index = 0; index < this.currentDigits.length; ++index) {
                            if(this.currentDigits[index] == this.targetDigits[index]) {
                                // A digit that already matches is pushed to its view only while
                                // isFirstShow is true. The flag is cleared at the first such
                                // match, so later matching digits are not set again.
                                if(this.isFirstShow) {
                                    this.digitViews.get(index).setNumber(Integer.parseInt("" + this.currentDigits[index]));
                                    this.digitViews.get(index).setTargetNumber(Integer.parseInt("" + this.targetDigits[index]));
                                    this.isFirstShow = false;
                                }
                            } else {
                                this.digitViews.get(index).setNumber(Integer.parseInt("" + this.currentDigits[index]));
                                this.digitViews.get(index).setTargetNumber(Integer.parseInt("" + this.targetDigits[index]));
                            }
                        }
                    }

                    // The target becomes the baseline for the next refresh, so the next animation
                    // starts from the amount just shown.
                    this.currentDigits = this.targetDigits;
                    ArrayList<ReceiveInfo> lists = item.getLists();
                    // The barrage is fed and started only when the list has at least one entry; an
                    // empty or missing list leaves it unchanged.
                    if(lists != null && lists.size()>=1){

                        barrageView.setReceiveInfos(lists);
                        barrageView.startBarrage();
                    }


                }
            }
        }
    }

    /**
     * A new TimerTask is needed for each scheduling because java.util.Timer rejects a task that
     * was already scheduled or cancelled.
     */
    private void createRefreshTask() {
        this.task = new RedWarRefreshTask(this);
    }

    /**
     * Cancels any running countdown first so only one timer updates tipTwoText; the duration is in
     * seconds and ticks come every 1000 ms.
     */
    private void startCountDown(long duration) {
        if(this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }

        this.countDownTimer = new RedWarCountDownTimer(this, duration * 1000L, 1000L);
        this.countDownTimer.start();
    }

    private void initViews() {
        // Up to 10 simultaneous streams on the system stream; the grab sound is loaded here so
        // soundId is ready when the countdown ends.
        this.soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        this.soundId = this.soundPool.load(this, R.raw.hongbao_gq, 1);
        this.radioView = (RadoView)this.findViewById(R.id.radio_view);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        // The radio animation is given the screen's dpi before it starts.
        this.radioView.setDensity(density);
        this.radioView.startAnimation();
        this.actingView = this.findViewById(R.id.v_acting);
        this.doneView = this.findViewById(R.id.v_done);
        this.tipOneText = (TextView)this.findViewById(R.id.tv_tip1);
        this.tipTwoText = (TextView)this.findViewById(R.id.tv_tip2);
        this.tipThreeText = (TextView)this.findViewById(R.id.tv_tip3);
        this.totalMoneyTipText = (TextView)this.findViewById(R.id.tv_total_money_tip);
        this.moneyTipView = this.findViewById(R.id.v_money_tip);
        // The acting layout is shown until the first response picks the real state.
        this.actingView.setVisibility(View.VISIBLE);
        this.doneView.setVisibility(View.GONE);
        this.moneyTipView.setVisibility(View.GONE);
        this.actingView.setOnClickListener(new JoinClickListener(this));
    }

    /**
     * Starts a grab request with the logged-in user id. The loading dialog stays up until
     * onFinish, and a successful reply opens the share screen in onSuccess.
     */
    final void grabRedPacket() {
        if(this.redWarRequest == null) {
            this.redWarRequest = new RedPacketApi(this, this.instanceTag);
        }

        LoadingDialogManager.getInstance().showLoading(this);
        this.redWarRequest.getRedPacket(UserSession.getInstance().getUserId(), this.httpCallback);
    }

    private void initDigitViews() {
        this.headerText = (TextView)this.findViewById(R.id.tv_1);
        this.digitView1 = (AutoScrollTextView)this.findViewById(R.id.tv_2);
        this.digitView2 = (AutoScrollTextView)this.findViewById(R.id.tv_3);
        this.digitView3 = (AutoScrollTextView)this.findViewById(R.id.tv_4);
        this.digitView4 = (AutoScrollTextView)this.findViewById(R.id.tv_5);
        this.digitView5 = (AutoScrollTextView)this.findViewById(R.id.tv_6);
        this.digitView6 = (AutoScrollTextView)this.findViewById(R.id.tv_7);
        this.digitView1.setMode(ScrollDirection.DOWN);
        this.digitView2.setMode(ScrollDirection.DOWN);
        this.digitView3.setMode(ScrollDirection.DOWN);
        this.digitView4.setMode(ScrollDirection.DOWN);
        this.digitView5.setMode(ScrollDirection.DOWN);
        this.digitView6.setMode(ScrollDirection.DOWN);
        // Six views are appended. The size check in handleRedInfo relies on this running only
        // once, since a second call would make the list longer than six.
        if(this.digitViews == null) {
            this.digitViews = new ArrayList();
        }

        this.digitViews.add(this.digitView1);
        this.digitViews.add(this.digitView2);
        this.digitViews.add(this.digitView3);
        this.digitViews.add(this.digitView4);
        this.digitViews.add(this.digitView5);
        this.digitViews.add(this.digitView6);
    }

    /**
     * Called at start and on every refresh tick. The reply goes to onSuccess through httpCallback.
     * The API object is created lazily, so it also works if onCreate's instance is absent.
     */
    final void requestRedInfo() {
        if(this.redWarRequest == null) {
            this.redWarRequest = new RedPacketApi(this, this.instanceTag);
        }

        if(this.isFirstShow) {
            LoadingDialogManager.getInstance().showLoading(this);
        }

        this.redWarRequest.getRedPacketUi(UserSession.getInstance().getUserId(), this.httpCallback);
    }

    private void initRainViews() {
        // Hides the action bar when the base activity provides a helper; without one the step is
        // skipped.
        if(getActionBarHelper() != null){
            getActionBarHelper().hideActionBar();
        }
        this.rainView = (RainView)this.findViewById(R.id.rv_rain);
        this.topBgImage = (ImageView)this.findViewById(R.id.iv_top_bg);
        this.backButton = (ImageView)this.findViewById(R.id.iv_back);
        this.rulesButton = (TextView)this.findViewById(R.id.tv_rules);
        this.addButton = (TextView)this.findViewById(R.id.tv_add);
        this.addButton.setOnClickListener(this);
        this.rulesButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.peopleNumTipView = this.findViewById(R.id.v_people_num_tip);
        this.peopleNumText = (TextView)this.findViewById(R.id.tv_people_num);
        // Hidden until a response selects a state that shows the participant count.
        this.peopleNumTipView.setVisibility(View.GONE);
        this.startRain();
    }

    private void showRulesDialog() {
        // A new dialog is built only when none is showing, so repeated taps on the rules button do
        // not stack dialogs.
        if(this.rulesDialog == null || !this.rulesDialog.isShowing()) {
            this.rulesDialog = new Dialog(this, R.style.MyDialog);
            View view = this.getLayoutInflater().inflate(R.layout.dialog_red_pacet_rules, (ViewGroup)null);
            TextView knowText = (TextView)view.findViewById(R.id.tv_know);
            knowText.setOnClickListener(new DismissRulesListener(this));
            this.rulesDialog.setContentView(view);
            this.rulesDialog.setCanceledOnTouchOutside(true);
            Window window = this.rulesDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog spans the screen width, is 400 dp tall, and slides in at the bottom.
            params.width = CommonUtils.getScreenWidth(this);
            params.height = CommonUtils.dpToPx(this, 400.0F);
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_anim_bottom);
            CommonUtils.showSafely(this.rulesDialog);
        }
    }

    /**
     * Sizes the rain view to a square of screen width on each side, prepares its bitmap and drops,
     * then starts redrawing after 500 ms and every 60 ms after that.
     */
    private void startRain() {
        this.rainView.setSize(CommonUtils.getScreenWidth(this), CommonUtils.getScreenWidth(this));
        this.rainView.loadBitmap();
        this.rainView.initDrops();
        this.rainView.setVisibility(View.VISIBLE);
        this.rainTimer = new Timer();
        this.rainTimerTask = new RainTimerTask(this);
        this.rainTimer.schedule(this.rainTimerTask, 500L, 60L);
    }

    /**
     * Shows only minutes and seconds. For example, 125 s gives minute 2 and second 5, shown as
     * "02" and "05", and 3725 s also gives 02:05 because whole hours are dropped. Values of 10 or
     * more are passed as integers without padding.
     */
    public String formatCountDown(long seconds) {
        int minute = (int)(seconds % 3600L / 60L);
        int second = (int)(seconds % 60L);
        return this.getString(R.string.red_war_tip12, new Object[]{minute < 10?"0" + minute:Integer.valueOf(minute), second < 10?"0" + second:Integer.valueOf(second)});
    }

    /**
     * The back icon behaves like the hardware back key: it exits the red packet session in
     * RedPacketManager and finishes the activity.
     */
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_back:
                RedPacketManager.getInstance().exitRedPacket();
                this.finish();
                return;
            case R.id.tv_add:
                this.startActivity(new Intent(this, GrabRedPacketActivity.class));
                return;
            case R.id.tv_rules:
                this.showRulesDialog();
                return;
            default:
        }
    }

    /**
     * The views must be bound before requestRedInfo, because the response writes to them. The rain
     * starts inside initRainViews.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView((LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_red_war_info, null));
        this.redWarRequest = new RedPacketApi(this, this.instanceTag);
        this.findViewById(android.R.id.content).setBackgroundResource(R.drawable.shape_red_pac_blue_bg);
        this.initViews();
        this.initBarrage();
        this.initDigitViews();
        this.createRefreshTask();
        this.initRainViews();
        this.requestRedInfo();
        // refreshTimer is created with the field, so this always cancels that initial Timer and
        // replaces it with a fresh one and a fresh task.
        if(this.refreshTimer != null) {
            if(this.task != null) {
                this.task.cancel();
            }

            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }

        this.refreshTimer = new Timer();
        this.createRefreshTask();
        // The first refresh comes 2 s after start, then one every 5 s.
        this.refreshTimer.schedule(this.task, 2000L, 5000L);
    }

    /**
     * Stops every source of later callbacks. That covers pending handler messages, the refresh,
     * countdown and rain timers, the barrage and the in-flight request, so none of them touch the
     * views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(this.timerHandler != null) {
            this.timerHandler.removeMessages(1);
        }

        if(this.messageHandler != null) {
            this.messageHandler.removeMessages(1);
        }

        if(this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }

        if(this.timer != null) {
            this.timer.cancel();
        }

        if(this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        if(barrageView != null){
            barrageView.stopBarrage();
        }

		CommonUtils.dismissSafely(this.rulesDialog);
        if(this.redWarRequest != null) {
            this.redWarRequest.cancel();
        }

        if(this.rainTimer != null) {
            this.rainTimer.cancel();
            this.rainTimer = null;
        }

        // Closes any loading dialog still open from a grab or the first status request.
        LoadingDialogManager.getInstance().dismiss();
    }


    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    /**
     * Runs after each request, successful or not, so the loading dialog shown by grabRedPacket or
     * requestRedInfo is always closed.
     */
    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Back exits the red packet session and finishes, returning false instead of passing the key
     * to the base class.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            RedPacketManager.getInstance().exitRedPacket();
            this.finish();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onNetUnavailable(boolean b, OKHttpTask task) {
        super.onNetUnavailable(b, task);
    }

    /**
     * Stops periodic status refreshes while the screen is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
    }

    /**
     * Restarts the 2 s delay and 5 s period refresh with a fresh Timer and task, mirroring
     * onCreate.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(this.refreshTimer != null) {
            if(this.task != null) {
                this.task.cancel();
            }

            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }

        this.refreshTimer = new Timer();
        this.createRefreshTask();
        this.refreshTimer.schedule(this.task, 2000L, 5000L);
    }

    /**
     * Routes responses by task id: 4502 goes to handleRedInfo, and 4503 is read as a RedWarPacData
     * grab result. Other ids are ignored.
     */
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if(task != null) {
            int requestType = task.getId();
            if(requestType == 4502) {
                this.handleRedInfo(result);
            } else if(requestType == 4503) {
                if(result == null) {
                    this.showShortToast(this.getString(R.string.request_err));
                } else {
                    RedWarPacData warPacResult = (RedWarPacData)result.resultObj;
                    if(warPacResult == null) {
                        this.showShortToast(this.getString(R.string.request_err));
                    } else if(!warPacResult.isSuccess()) {
                        this.showShortToast(warPacResult.getMsg());
                    } else {
                        RedWarPacItem item = warPacResult.getData();
                        if(item == null) {
                            this.showShortToast(this.getString(R.string.request_err));
                        } else {
                            // A successful grab with data opens the share screen built from the
                            // returned item.
                            Intent intent = RedPacketShareActivity.createIntent(this, item);
                            this.startActivity(intent);
                        }
                    }
                }
            }
        }

    }
}
