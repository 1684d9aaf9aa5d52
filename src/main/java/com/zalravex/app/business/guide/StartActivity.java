/*
 * Runs the launch screen: it shows a cached ad image, decides whether this is a first run, and
 * after a delay opens either the guide or the main screen. onCreate reads is_jump, which defaults
 * to true. When it is set, checkFirstUse posts a timed message to StartHandler, and requestAdImage
 * fetches fresh ad data that onSuccess stores for the next launch. A returning user gets a
 * countdown skip button and reaches MainActivity after three one-second ticks; a first-time user
 * reaches GuideActivity after one second. onDestroy removes pending messages and cancels the
 * request.
 */
package com.zalravex.app.business.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.guide.ad.AdImageRequest;
import com.zalravex.app.business.guide.ad.FirstUsePrefs;
import com.zalravex.app.common.util.AppPreferences;
import com.zalravex.app.model.guide.AdImageData;
import com.zalravex.app.model.guide.AdImageDataResult;

/**
 * 初始启动页面(开机页面)
 */
public class StartActivity extends BaseActivity implements View.OnClickListener {

    private boolean firstUse = false;
    /**
     * Seconds left on the skip button; StartHandler decrements it once a second and opens the main
     * screen when it reaches 0.
     */
    int countdown = 3;

    /**
     * Read under the key "is_jump", which onSaveInstanceState writes. When false, there is no
     * timer and no ad request, and the action bar shows a welcome title instead of being hidden.
     */
    private boolean jumpEnabled = true;       // 是否跳转

    private AdImageRequest adRequest;
    private FrameLayout adContainer;
    private ImageView adImage;
    TextView jumpButton;

    /**
     * Message 1000 drives the returning-user countdown; message 1001 is the single delay before
     * the guide.
     */
    Handler handler = new StartHandler(this);


    private void requestAdImage() {
        // Created once and reused, so onDestroy has a single request to cancel.
        if (adRequest == null) {
            adRequest = new AdImageRequest(this, instanceTag);
        }
        adRequest.requestAdImage(httpCallback);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            switch (task.getId()) {
                // 701 is the task id that AdImageRequest assigns. The ad data is only cached here,
                // and setupViews shows it on a later launch.
                case 701:
                    if (result != null) {
                        AdImageDataResult adImageDataResult = (AdImageDataResult)result.resultObj;
                        if (adImageDataResult == null) {
                            LogUtils.logError("test", "result is null");
                        } else if (!adImageDataResult.isSuccess()) {
                            LogUtils.logError("test", "error :" + adImageDataResult.getMsg());
                        } else {
                            AdImageData data = adImageDataResult.getData();
                            if (data == null) {
                                LogUtils.logError("test", "data is null");
                            } else {
                                AppPreferences.setAdImageData(StartActivity.this, data);
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void setupViews() {
        if (jumpEnabled && getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        } else if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.setting_welcome));
        }
        adContainer = (FrameLayout) findViewById(R.id.v_ad);
        adImage = (ImageView) findViewById(R.id.iv_ad_image);
        jumpButton = (TextView) findViewById(R.id.tv_jump);
        jumpButton.setOnClickListener(this);
        jumpButton.setVisibility(View.GONE);

        // 加载广告页图片
        AdImageData data = AppPreferences.getAdImageData(this);
        if (data != null) {
            int screenWidth = CommonUtils.getScreenWidth(this);
            String imageUrl = data.getXxh();
            // Picks an image size by screen width. A width of 480 or less uses getH(), 720 uses
            // getXh(), and 1080 or any wider screen uses getXxh().
            if (screenWidth <= 480) {
                imageUrl = data.getH();
            } else if (screenWidth <= 720) {
                imageUrl = data.getXh();
            } else if (screenWidth <= 1080) {
                imageUrl = data.getXxh();
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoaderHelper.getImageLoader(StartActivity.this).displayImage(imageUrl, adImage, ImageLoaderHelper.createDisplayOptions(0));
            }
        }
    }


    private void checkFirstUse() {
        int versionCode = CommonUtils.getVersionCode(this);
        int prefsVersionCode = FirstUsePrefs.getVersionCode(this);
        // A version code newer than the stored one resets the first-use flag, so each upgrade
        // shows the guide again. The stored value is 0 when never saved, and a code of 0 or less
        // skips the reset.
        if (versionCode > 0 && versionCode > prefsVersionCode) {
            FirstUsePrefs.setFirstUse(this, true);
            FirstUsePrefs.saveVersionCode(this, versionCode);
        }
        firstUse = FirstUsePrefs.isFirstUse(this);
        if (!firstUse) {
            if (jumpButton != null) {
                jumpButton.setVisibility(View.VISIBLE);
                // Shows 3 before the first tick arrives.
                jumpButton.setText(getString(R.string.jump1, countdown+""));
            }
            handler.sendEmptyMessageDelayed(1000, 1000);
        }else{
            handler.sendEmptyMessageDelayed(1001, 1000);
        }

    }

    final void goToMain(){
        startActivity(new Intent(StartActivity.this, MainActivity.class));
        finish();

    }

    final void goToGuide(){
        startActivity(new Intent(StartActivity.this, GuideActivity.class));
        finish();
    }



    private void skipAhead() {
        if(!firstUse){
            // Removing the pending tick stops the handler from starting a second navigation after
            // this one.
            handler.removeMessages(1000);
            goToMain();
        }else{
            handler.removeMessages(1001);
            goToGuide();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jump:
                skipAhead();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        jumpEnabled = CommonUtils.getBoolean(savedInstanceState, getIntent(), "is_jump", true);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_start, null);
        setContentView(view);
        setStatusBarPlaceholder(view);

        setupViews();
        if (jumpEnabled) {
            checkFirstUse();
            requestAdImage();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without this, queued messages could still fire after destruction and open another
        // activity.
        if (handler != null) {
            handler.removeMessages(1001);
            handler.removeMessages(1000);
            handler = null;
        }
        if (adRequest != null) {
            adRequest.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_jump", jumpEnabled);
    }


}
