/*
 * Shows a received red packet and lets the user open it. onCreate reads the type, info, id, chat
 * message, chat type and group id from the saved bundle or the launching intent, and
 * showRedPacketInfo then picks the expired, all-taken or openable display, or forwards at once to
 * RedPacketInfoActivity when the user already took it. Tapping the open button sends a request
 * whose reply, task id 4602, reaches onSuccess; on success the activity sends a take message,
 * caches the returned data and plays an animation whose listener opens the detail screen. The
 * loading dialog shown for the request is dismissed in onFinish and again in onDestroy.
 */
package com.zalravex.app.business.redpacket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.hyphenate.chat.EMMessage;
import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.chat.redpacket.RedPacketMessages;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.redpacket.network.RedPacketRequest;
import com.zalravex.app.common.util.RedPacketCache;
import com.zalravex.app.model.redpacket.GetRedPacketResult;
import com.zalravex.app.model.redpacket.RedPacketInfo;

/**
 * 功 能：抢红包
 * -------------------------------------------------------
 */
public class OpenRedPacketActivity extends BaseActivity {

    private View backView;

    private View topContainView;
    private CircleImageView avatarImage;
    private TextView userNameText;
    private TextView typeText;
    private TextView descText;

    private View bottomContainView;
    private TextView infoText;
    private View openView;

    private RedPacketRequest redPacketService;

    private RedPacketInfo redPacketInfo;
    private int redPacketType = 0;
    private EMMessage message;
    private String groupId;
    private int chatType;
    String redPacketId = "";

    /**
     * Returns null when from is null. The extra keys must match the ones onCreate reads and
     * onSaveInstanceState writes, or a recreated activity loses its state; the info travels as a
     * Serializable and the message as a Parcelable.
     */
    public static Intent createIntent(Context from, String redPacketId, int redPacketType, RedPacketInfo redPacketInfo, int chatType, String groupId, EMMessage message) {
        if (from == null) return null;
        Intent intent = new Intent(from, OpenRedPacketActivity.class);
        intent.putExtra("78s_red_packet_id", redPacketId);
        intent.putExtra("78s_red_packet_type", redPacketType);
        intent.putExtra("78s_red_packet_info", redPacketInfo);
        intent.putExtra("78s_red_packet_chat_type", chatType);
        intent.putExtra("78s_red_packet_group_id", groupId);
        intent.putExtra("78s_red_packet_message", message);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each value comes from the saved bundle or the intent, so the same keys serve both a
        // first launch and a recreation.
        redPacketType =
                CommonUtils.getInt(savedInstanceState, getIntent(), "78s_red_packet_type");
        redPacketInfo =
                (RedPacketInfo) CommonUtils.getSerializable(savedInstanceState, getIntent(), "78s_red_packet_info");
        redPacketId = CommonUtils.getString(savedInstanceState, getIntent(), "78s_red_packet_id");

        message = (EMMessage) CommonUtils.getParcelable(savedInstanceState, getIntent(), "78s_red_packet_message");
        chatType = CommonUtils.getInt(savedInstanceState, getIntent(), "78s_red_packet_chat_type");
        groupId = CommonUtils.getString(savedInstanceState, getIntent(), "78s_red_packet_group_id");

        LogUtils.logError("test", "CreateRedPacketActivity : redPacketInfo=" + redPacketInfo);

        // Without packet info there is nothing to show, so the activity toasts and finishes before
        // any layout is inflated or any view is bound.
        if (null == redPacketInfo) {
            showShortToast(getString(R.string.red_packet_not_exist_tip));
            finish();
            return;
        }

        View ct = LayoutInflater.from(this).inflate(R.layout.activity_open_red_packet, null);
        setContentView(ct);
        setStatusBarPlaceholder(ct);

        // Views must be looked up first, since showRedPacketInfo only touches fields that are already
        // bound.
        initViews();
        showRedPacketInfo();
    }

    /**
     * Writes back the same keys onCreate reads; the info and message are skipped when null and the
     * id when empty, so a recreation then reads them from the intent instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("78s_red_packet_type", redPacketType);
        if (null != redPacketInfo) outState.putSerializable("78s_red_packet_info", redPacketInfo);
        if (!TextUtils.isEmpty(redPacketId)) outState.putString("78s_red_packet_id", redPacketId);

        if (null != message) outState.putParcelable("78s_red_packet_message", message);
        outState.putInt("78s_red_packet_chat_type", chatType);
        outState.putString("78s_red_packet_group_id", groupId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels a pending open request started by requestOpen, since the service is only created
        // once the open button has been tapped.
        if (null != redPacketService) redPacketService.cancel();

        // The dialog is also dismissed here in case the activity is destroyed before onFinish runs
        // for the open request.
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Binds the views and starts the open button, type label and info link hidden; showRedPacketInfo
     * decides which of them to show.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }

        backView = findViewById(R.id.iv_back);
        // Back, open and info clicks all go to onClick, which dispatches on the view id.
        backView.setOnClickListener(this);

        topContainView = findViewById(R.id.v_red_packet_top_contain);

        avatarImage = (CircleImageView) findViewById(R.id.iv_user_image);
        userNameText = (TextView) findViewById(R.id.tv_user_name);

        typeText = (TextView) findViewById(R.id.tv_red_packet_type);
        descText = (TextView) findViewById(R.id.tv_red_packet_desc);

        bottomContainView = findViewById(R.id.v_red_packet_bottom_contain);

        infoText = (TextView) findViewById(R.id.tv_red_packet_info);
        openView = findViewById(R.id.iv_red_packet_open);

        openView.setVisibility(View.GONE);
        typeText.setVisibility(View.GONE);
        infoText.setVisibility(View.GONE);

        openView.setOnClickListener(this);
        infoText.setOnClickListener(this);
    }

    /**
     * The states are checked in a fixed order: ended wins over everything, then all taken, then
     * already taken by this user, then openable. For example, a packet that has ended and is also
     * over shows the expired state, never the all-taken one.
     */
    private void showRedPacketInfo() {
        if (null == redPacketInfo) return;

        boolean isEnd = redPacketInfo.isEnd();
        boolean isGet = redPacketInfo.isGet();

        if (null != avatarImage) {
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .displayImage(redPacketInfo.getAvatar(), avatarImage,
                            ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
        }

        if (null != userNameText) userNameText.setText(redPacketInfo.getUserName());

        if (null != infoText) {
            // The info link is always shown to the sender of the packet; other users see it only
            // once the packet has ended or they have taken it.
            String selfId = UserSession.getInstance().getUserId();

            if (selfId.equals(redPacketInfo.getUserId())) {
                infoText.setVisibility(View.VISIBLE);
            } else if (isEnd || isGet) {
                infoText.setVisibility(View.VISIBLE);
            } else {
                infoText.setVisibility(View.GONE);
            }
        }

        if (isEnd) showExpiredState(redPacketInfo.getExpireTime());
        else {
            if (redPacketInfo.isOver()) showAllTakenState();
            else if (isGet) {
                // Passes needInitData true because no fresh result has been cached here, so the
                // detail screen loads from the server.
                startActivity(RedPacketInfoActivity.createIntent(this, redPacketId, true));
                finish();
            } else showOpenableState();
        }
    }

    /**
     * Does nothing once the activity is destroyed; otherwise shows the type label, the sender's
     * note and the open button.
     */
    private void showOpenableState() {
        if (null == redPacketInfo || CommonUtils.isActivityDestroyed(OpenRedPacketActivity.this)) {
            return;
        }

        if (null != typeText) {
            typeText.setVisibility(View.VISIBLE);

            // Type 2 shows the normal label and type 3 the random label; type 1 and any other
            // value leave the label visible but empty.
            switch (redPacketType) {
                case 1:
                    typeText.setText("");
                    break;
                case 2:
                    typeText.setText(R.string.red_packet_normal_type_str);
                    break;
                case 3:
                    typeText.setText(R.string.red_packet_random_type_str);
                    break;
                default:
                    typeText.setText("");
                    break;
            }
        }

        if (null != descText) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(redPacketInfo.getIntro());
        }

        if (null != openView) {
            openView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same type label as the openable state, but the description is replaced by the all-taken tip,
     * the open button is hidden and the info link is shown.
     */
    private void showAllTakenState() {
        if (null == redPacketInfo || CommonUtils.isActivityDestroyed(OpenRedPacketActivity.this))
            return;

        if (null != typeText) {
            typeText.setVisibility(View.VISIBLE);

            switch (redPacketType) {
                case 1:
                    typeText.setText("");
                    break;
                case 2:
                    typeText.setText(R.string.red_packet_normal_type_str);
                    break;
                case 3:
                    typeText.setText(R.string.red_packet_random_type_str);
                    break;
                default:
                    typeText.setText("");
                    break;
            }
        }

        if (null != typeText) {
            typeText.setVisibility(View.VISIBLE);
        }

        if (null != descText) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(R.string.red_packet_over_tip);
        }

        if (null != openView) {
            openView.setVisibility(View.GONE);
        }

        if (null != infoText) {
            infoText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The msg argument is the packet's expire time, formatted into the expired tip; the open
     * button is hidden and the info link keeps the visibility showRedPacketInfo gave it, which is
     * visible because the packet has ended.
     */
    private void showExpiredState(String msg) {
        if (null == redPacketInfo || CommonUtils.isActivityDestroyed(OpenRedPacketActivity.this))
            return;

        if (null != typeText) {
            typeText.setVisibility(View.VISIBLE);

            switch (redPacketType) {
                case 1:
                    typeText.setText("");
                    break;
                case 2:
                    typeText.setText(R.string.red_packet_normal_type_str);
                    break;
                case 3:
                    typeText.setText(R.string.red_packet_random_type_str);
                    break;
                default:
                    typeText.setText("");
                    break;
            }
        }

        if (null != typeText) {
            typeText.setVisibility(View.VISIBLE);
        }

        if (null != descText) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(getString(R.string.red_packet_is_expired_tip, msg));
        }

        if (null != openView) {
            openView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty id gives the not-exist toast and no request. The service is created on first use
     * with this activity's instanceTag, and the reply comes back through httpCallback to the
     * handlers below, which react to task id 4602.
     */
    private void requestOpen() {
        if (TextUtils.isEmpty(redPacketId)) {
            showShortToast(getString(R.string.red_packet_not_exist_tip));
            return;
        }

        if (null == redPacketService) redPacketService = new RedPacketRequest(this, instanceTag);

        LoadingDialogManager.getInstance().showLoading(OpenRedPacketActivity.this, false);

        redPacketService.getRedPacket(UserSession.getInstance().getUserId(), redPacketId,
                httpCallback);
    }

    /**
     * If either container is missing there is nothing to animate, so it goes straight to the
     * detail screen with needInitData false, which reads the result just cached. The content
     * background turns white before the containers move apart.
     */
    private void playOpenAnimation() {
        if (null == topContainView || null == bottomContainView) {
            startActivity(RedPacketInfoActivity.createIntent(this, redPacketId, false));
            finish();
            return;
        }

        View contentView = findViewById(android.R.id.content);
        contentView.setBackgroundColor(Color.WHITE);

        AnimatorSet set = new AnimatorSet();

        // When the whole set ends, this listener starts the detail screen and finishes this
        // activity.
        OpenRedPacketAnimListener aniListener = new OpenRedPacketAnimListener(this);

        set.addListener(aniListener);

        // Slides the top container up until only 100dp of it stays on screen; for a 1000px tall
        // container at 3px per dp it moves from 0 to -700px.
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(topContainView, "translationY",
                new float[]{0, -(topContainView.getHeight() - CommonUtils
                        .dpToPx(OpenRedPacketActivity.this, 100))});

        topAnim.setDuration(500);
        topAnim.setRepeatCount(0);
        topAnim.setStartDelay(300);

        ObjectAnimator openAnim;
        // The open button fades from opaque to transparent over 300ms with no delay, while both
        // containers wait 300ms and then move for 500ms.
        openAnim = ObjectAnimator.ofFloat(openView, "alpha",
                new float[]{1, 0});
        openAnim.setDuration(300);
        openAnim.setRepeatCount(0);
        openAnim.setStartDelay(0);

        // Slides the bottom container down by the screen height minus the top container's height
        // plus 75dp; with a 1920px screen, a 1000px top and 3px per dp that is 1920 - 1000 + 225 =
        // 1145px.
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomContainView, "translationY",
                new float[]{0,
                CommonUtils.getScreenHeight(SocietyApplication.getAppContext()) - topContainView
                        .getHeight() + CommonUtils.dpToPx(SocietyApplication.getAppContext(), 75)});

        bottomAnim.setDuration(500);
        bottomAnim.setRepeatCount(0);
        bottomAnim.setStartDelay(300);

        // All three animators run together, so the set ends after about 800ms, when the delayed
        // container moves finish.
        set.playTogether(openAnim, topAnim, bottomAnim);

        set.start();
    }

    /**
     * Only the open request, task id 4602, is handled; other task ids go to the base class alone.
     */
    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult resp) {
        super.onSuccess(task, resp);

        if (null == task) return;

        switch (task.getId()) {
            case 4602:
                handleGetRedPacketResult(resp);
                break;
            default:
                break;
        }
    }

    /**
     * A failed open request only toasts; the loading dialog is dismissed in onFinish.
     */
    @Override
    public void onFailure(OKHttpTask task, OKResponseResult resp) {
        super.onFailure(task, resp);

        if (null == task) return;

        switch (task.getId()) {
            case 4602:
                showShortToast(getString(R.string.network_err));
                break;
            default:
                break;
        }
    }

    /**
     * Runs after each request outcome and closes the loading dialog shown by requestOpen.
     */
    @Override
    public void onFinish(OKHttpTask task, OKResponseResult resp) {
        super.onFinish(task, resp);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean cache, OKHttpTask task) {
        super.onNetUnavailable(cache, task);

        if (null == task) return;

        switch (task.getId()) {
            case 4602:
                showShortToast(getString(R.string.no_net_tip));
                break;
            default:
                break;

        }

    }

    /**
     * The info link finishes this screen and opens the detail screen with needInitData true, but
     * only when an id is known; the open button starts the open request.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();

        if (id == R.id.tv_red_packet_info) {
            if (!TextUtils.isEmpty(redPacketId)) {
                finish();
                startActivity(RedPacketInfoActivity.createIntent(this, redPacketId, true));
            }
        } else if (id == R.id.iv_red_packet_open) {
            requestOpen();
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * A missing response or result object gives a request-error toast, and a failed result is
     * shown on screen by showFailure. On success it reads whether the packet has now ended (false
     * when the data is null), sends a take message of type 2 for the original chat message to its
     * sender, caches the returned data and then animates. The cache has to be filled before the
     * animation ends, because the detail screen opened afterwards with needInitData false reads it
     * in onCreate.
     */
    private void handleGetRedPacketResult(OKResponseResult resp) {
        if (null == resp) {
            showShortToast(getString(R.string.request_err));
            return;
        }

        GetRedPacketResult result = (GetRedPacketResult) resp.resultObj;

        if (null == result) {
            showShortToast(getString(R.string.request_err));
            return;
        }

        if (result.isFail()) {
            showFailure(result);
        } else {
            boolean isEnd = false;
            if (null != result.getRedPackageData()) {
                isEnd = result.getRedPackageData().isEnd();
            }

            RedPacketMessages.sendTakeRedPacketMessage(message, 2, groupId, message.getFrom(),
                    redPacketInfo.getUserName(), isEnd, new TakeRedPacketMessageCallback(this));

            RedPacketCache.getInstance().save(result.getRedPackageData());

            playOpenAnimation();
        }
    }

    /**
     * Puts the server's failure message into the description, hides the open button and shows the
     * info link; the type label is made visible with whatever text it already has.
     */
    private void showFailure(GetRedPacketResult result) {
        if (null == result || CommonUtils.isActivityDestroyed(OpenRedPacketActivity.this)) {
            return;
        }

        if (null != typeText) typeText.setVisibility(View.VISIBLE);

        if (null != descText) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(result.getMsg());
        }

        if (null != openView) openView.setVisibility(View.GONE);

        if (null != infoText) infoText.setVisibility(View.VISIBLE);
    }
}
