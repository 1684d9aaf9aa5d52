/*
 * Settings screen for the logged-in user. It shows a masked mobile number, login and pay password
 * status, a push toggle and the cache size, and sends taps to the password, feedback, FAQ, about
 * and logout flows. User info comes from the launching Intent or saved state; when it is absent,
 * onCreate shows the loading dialog and requests it (task 5901), and handleUserInfoResult stores
 * it in UserSession and redraws. Password screens start with request code 10, and a RESULT_OK
 * reply starts a fresh fetch. Logout (task 5903) calls exitToMain unless the server reports that
 * the action failed.
 */
package com.zalravex.app.business.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CacheUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.kyleduo.switchbutton.SwitchButton;
import com.zalravex.app.AppUrls;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.my_wallet.bindbank.VerifyWalletPasswordActivity;
import com.zalravex.app.business.set_login_password.EditLoginPswActivity;
import com.zalravex.app.business.set_login_password.SetLoginPswActivity;
import com.zalravex.app.business.set_pay_password.SetPayPswActivity;
import com.zalravex.app.business.user.api.UserApi;
import com.zalravex.app.common.util.PushPreferences;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.user.UserInfo;
import com.zalravex.app.model.user.UserInfoResult;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements
    View.OnClickListener {
  private TextView mobileText;
  private View modifyPswView, pushView;
  private SwitchButton pushSwitch;
  private View clearCacheView, feedbackView, faqView, aboutUsView;
  private UserInfo userInfo;
  private UserApi presenter;
  private TextView logoutView, cacheSizeText, loginPswStatusText, payPswStatusText;
  private View payPswView;

  /**
   * Puts UserInfo under the "user_info" key, the same key that onCreate reads back and
   * onSaveInstanceState writes.
   */
  public static Intent createIntent(Context context, UserInfo userInfo) {
    Intent intent = new Intent(context, SettingActivity.class);
    intent.putExtra("user_info", userInfo);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    // getSerializable gets both the saved Bundle and the Intent for "user_info"; a null result
    // leads to the network fetch below.
    userInfo = (UserInfo) CommonUtils
        .getSerializable(savedInstanceState, getIntent(), "user_info");
    presenter = new UserApi(this, instanceTag);
    // This must run before showUserInfo, which fills the text views found here and skips any
    // that are null.
    initViews();
    if (userInfo == null) {
      LoadingDialogManager.getInstance().showLoading(this);
      requestUserInfo();
    } else {
      showUserInfo();
    }
  }

  private void showUserInfo() {
    // Returns early when the data is missing or the activity is already destroyed, which guards
    // replies that land after the screen has closed.
    if (userInfo == null || CommonUtils.isActivityDestroyed(this)) {
      return;
    }
    if (mobileText != null) {
      mobileText.setText(TextFormatter.maskPhone(userInfo.getMobile()));
    }
    if (loginPswStatusText != null) {
      // A password that is set shows hint1 in the normal text colour, and one that is not set
      // shows the other hint in red; the pay password row below follows the same rule.
      if (userInfo.isSetPassword()) {
        loginPswStatusText.setTextColor(getResources().getColor(R.color.text_color_2));
        loginPswStatusText.setText(getString(R.string.user_info_psw_hint1));
      } else {
        loginPswStatusText.setTextColor(getResources().getColor(R.color.btn_red));
        loginPswStatusText.setText(getString(R.string.user_info_psw_hint));
      }
    }
    if (payPswStatusText != null) {
      if (userInfo.isSetPayPsw()) {
        payPswStatusText.setTextColor(getResources().getColor(R.color.text_color_2));
        payPswStatusText.setText(getString(R.string.user_info_psw_hint1));
      } else {
        payPswStatusText.setTextColor(getResources().getColor(R.color.btn_red));
        payPswStatusText.setText(getString(R.string.user_info_psw_hint));
      }
    }

  }

  /**
   * 处理用户信息请求结果
   */
  private void handleUserInfoResult(OKResponseResult result) {
    if (result == null) {
      return;
    }
    UserInfoResult userInfoResult = (UserInfoResult) result.resultObj;
    // A missing or unsuccessful result and a success without data each show the request-error
    // toast, and userInfo keeps its previous value.
    if (userInfoResult != null && userInfoResult.isSuccess()) {
      UserInfo data = userInfoResult.getData();
      if (data == null) {
        showShortToast(getString(R.string.request_err));
      } else {
        userInfo = data;
        // The fetched user is also stored in UserSession, which onClick reads to choose between
        // the edit and set password screens.
        UserSession.getInstance().setUser(userInfo);
        showUserInfo();
      }
    } else {
      showShortToast(getString(R.string.request_err));
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved only when known, so a recreated activity without it falls back to the fetch path in
    // onCreate.
    if (userInfo != null) {
      outState.putSerializable("user_info", userInfo);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // presenter.cancel() is called for this screen's API object, and the shared loading dialog is
    // dismissed as well.
    if (presenter != null) {
      presenter.cancel();
    }
    LoadingDialogManager.getInstance().dismiss();
  }

  @Override
  public void onFailure(OKHttpTask task, OKResponseResult result) {
    super.onFailure(task, result);
    if (task != null) {
      int id = task.getId();
      // 5901 is the user info fetch and 5903 the logout, as the success handling shows, while 5902
      // and 6101 only get toasts here. A failed logout still exits to main, so the local login is
      // cleared even without a server reply.
      if (id == 5901) {
        showShortToast(getString(R.string.network_err));
      } else if (id == 5902) {
        showShortToast(getString(R.string.network_err));
      } else if (id == 6101) {
        showShortToast(getString(R.string.network_err));
      } else if (id == 5903) {
        exitToMain();
      }
    }
  }

  @Override
  public void onFinish(OKHttpTask task, OKResponseResult result) {
    super.onFinish(task, result);
    LoadingDialogManager.getInstance().dismiss();
  }

  @Override
  public void onSuccess(OKHttpTask task, OKResponseResult result) {
    super.onSuccess(task, result);
    if (task != null) {
      int id = task.getId();
      if (id == 5901) {
        handleUserInfoResult(result);
      } else if (id == 5903) {
        // A null result, a null body or an unsuccessful response all log out locally; only a
        // successful response whose action failed keeps the user here, with a long toast.
        if (result == null) {
          exitToMain();
          return;
        }
        CommonDataResult ret = (CommonDataResult) result.resultObj;
        if (ret == null) {
          exitToMain();
          return;
        }
        if (!ret.isSuccess()) {
          exitToMain();
          return;
        }
        if (!ret.isActionSuccess()) {
          showLongToast(getString(R.string.logout_fail_hint));
          return;
        }

        showShortToast(getString(R.string.logout_success_hint));
        exitToMain();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    LogUtils.logError("test", "requestCode=" + requestCode + " ," +
        "resultCode=" + resultCode + " ," +
        "data=" + data);
    // Code 10 is the request code used for every password screen in onClick, and RESULT_OK
    // refetches user info so the status texts update.
    if (requestCode == 10) {
      if (resultCode == RESULT_OK) {
        requestUserInfo();
      }
    }
  }

  @Override
  public void onNetUnavailable(boolean onLine, OKHttpTask task) {
    super.onNetUnavailable(onLine, task);
    if (task != null) {
      int id = task.getId();
      // A logout task (5903) gets no toast when the network is unavailable.
      if (id == 5901) {
        showShortToast(this.getString(R.string.no_net_tip));
      } else if (id == 5902) {
        showShortToast(this.getString(R.string.no_net_tip));
      } else if (id == 6101) {
        showShortToast(this.getString(R.string.no_net_tip));
      }
    }
  }

  /**
   * Fetches user info for the current login id. The reply reaches handleUserInfoResult through
   * task 5901.
   */
  private void requestUserInfo() {
    if (presenter == null) {
      presenter = new UserApi(this, this.instanceTag);
    }
    presenter.getUserInfo(LoginManager.getInstance().getUserId(),
        this.httpCallback);
  }

  private void initViews() {
    if (null != getActionBarHelper()) {
      getActionBarHelper().setTitle(getString(R.string.user_home_setting));
      getActionBarHelper().setLeftVisible(true);
    }
    logoutView = (TextView) findViewById(R.id.tv_logout);
    mobileText = (TextView) findViewById(R.id.tv_mobile);
    modifyPswView = findViewById(R.id.v_modify_password);
    loginPswStatusText = (TextView) findViewById(R.id.tv_login_password_set);
    payPswView = findViewById(R.id.v_pay_psw);
    payPswStatusText = (TextView) findViewById(R.id.tv_pay_psw);
    pushView = findViewById(R.id.v_push);
    pushSwitch = (SwitchButton) findViewById(R.id.sb_push);
    pushSwitch.setOnClickListener(this);
    clearCacheView = findViewById(R.id.v_clear_cache);
    cacheSizeText = (TextView) findViewById(R.id.tv_clear_cache);
    feedbackView = findViewById(R.id.v_feedback);
    faqView = findViewById(R.id.v_faq);
    aboutUsView = findViewById(R.id.v_about_us);
    payPswView.setOnClickListener(this);
    modifyPswView.setOnClickListener(this);
    clearCacheView.setOnClickListener(this);
    feedbackView.setOnClickListener(this);
    faqView.setOnClickListener(this);
    aboutUsView.setOnClickListener(this);
    logoutView.setOnClickListener(this);

    // The stored push preference is keyed by user id and defaults to true. setChecked runs before
    // the listener is attached, so setting the initial state writes nothing.
    boolean enableReceiveMsg = PushPreferences
        .getSetting(SocietyApplication.getAppContext(),
            LoginManager.getInstance().getUserId(), true);

    pushSwitch.setChecked(enableReceiveMsg);
    pushSwitch
        .setOnCheckedChangeListener(new PushSwitchListener(this));

    // The cache size adds the app cache to the image disk cache; an exception leaves it at 0,
    // which shows as 0.00M.
    long cacheSize = 0;
    try {
      cacheSize = CacheUtils.getCacheSize(this) + ImageLoaderHelper.getDiskCacheSize(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (cacheSize <= 0) {
      cacheSizeText.setText("0.00M");
    } else {
      // Bytes are converted to MB and rounded to two decimals: 3,670,016 bytes is 3.5 MB, shown as
      // "3.5M" because float printing drops trailing zeros.
      float memor = (float) cacheSize / (float) 1024 / (float) 1024;
      float i = Math.round(memor * 100) / 100.0F;
      cacheSizeText.setText(i + "M");
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_logout) {
      logout();
    } else if (id == R.id.v_modify_password) {
      // Both password rows choose their screen from UserSession flags rather than from userInfo,
      // and both use request code 10 so that onActivityResult can refresh.
      if (UserSession.getInstance().isPasswordSet()) {
        startActivityForResult(new Intent(SettingActivity.this, EditLoginPswActivity.class), 10);
      } else {
        startActivityForResult(new Intent(SettingActivity.this, SetLoginPswActivity.class), 10);
      }
    } else if (id == R.id.v_pay_psw) {
      if (UserSession.getInstance().isPayPasswordSet()) {
        startActivityForResult(VerifyWalletPasswordActivity.createIntent(this, 2), 10);
      } else {
        startActivityForResult(new Intent(SettingActivity.this, SetPayPswActivity.class), 10);
      }
    } else if (id == R.id.v_clear_cache) {
      clearCache();
    } else if (id == R.id.v_feedback) {
      startActivity(ChatActivity.createIntent(SettingActivity.this,
          1, "1", getString(R.string.user_home_secretary_user_name)));

    } else if (id == R.id.v_faq) {
      startActivity(WebViewerActivity.createIntent(this
          , "常见问题", AppUrls.HELP_URL));
    } else if (id == R.id.v_about_us) {
      Intent intent = new Intent(this, AboutUsActivity.class);
      startActivity(intent);
    }
  }

  private void clearCache() {
    // Nothing is measured again after clearing; the label is simply reset to 0.00M.
    CacheUtils.clearCache(this);
    ImageLoaderHelper.clearAllCaches();
    showShortToast(getString(R.string.setting_clear_cache_success));
    if (cacheSizeText != null) {
      cacheSizeText.setText("0.00M");
    }
  }

  private void logout() {
    if (presenter == null) {
      presenter = new UserApi(this, instanceTag);
    }
    // The loading dialog stays up until onFinish dismisses it after the logout reply.
    LoadingDialogManager.getInstance().showLoading(this);
    presenter.logout(this.httpCallback);
  }

  private void exitToMain() {
    // Clears the login state before ActivityStackManager goes back to MainActivity.
    LoginManager.getInstance().logout();

    ActivityStackManager.getInstance(SettingActivity.this).backTo(MainActivity.class);
  }
}
