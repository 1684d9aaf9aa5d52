/*
 * Base fragment for screens that make HTTP requests. Each instance builds a ForwardingHttpCallback
 * in its constructor, which relays request events back into this class's IOKHttpCallback methods;
 * those are empty here so subclasses can override them. A successful response first goes through
 * handleAuthError, which can log the user out and open the login screen instead of delivering
 * onSuccess. The class also keeps the host Activity between onAttach and onDetach, reuses one
 * Toast for messages, and registers with EventBus in onCreate and unregisters in onDestroy. It
 * reports page start and end to analytics only while the fragment and its parent are shown.
 */
package com.zalravex.app.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melrifen.base.ui.TopBarHelper;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.http.json.gson.GsonUtil;
import com.melrifen.http.okhttp.callback.IOKHttpCallback;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.UserSession;
import com.melrifen.base.util.EventBusHelper;
import com.zalravex.app.model.BaseResult;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseHttpFragment extends LazyLoadFragment implements IOKHttpCallback {

    public Activity activity;
    /** toast对象 */
    private Toast toast;
    public OKHttpCallback callback;
    /**
     * 当前Fragment实例的标识
     */
    public final String instanceId;
    private View navView;

    public BaseHttpFragment() {
        instanceId = hashCode() + "";
        // Created once per instance; it holds this fragment and forwards every request event to
        // it.
        callback = new ForwardingHttpCallback(this);
    }

    /**
     * Returns true only when the body parses as a BaseResult whose error is 2009 or 130004. A null
     * result or a body that does not parse returns false, so the caller delivers onSuccess as
     * usual.
     */
    boolean handleAuthError(OKResponseResult responseResult) {
        boolean result = false;
        if (responseResult != null) {
            BaseResult baseResult = GsonUtil.fromJson(responseResult.result, BaseResult.class);
            if (baseResult != null) {
                int errorCode = baseResult.getError();
                if (errorCode == 2009 || errorCode == 130004) {
                    //消除用户登录状态，跳转到登录
                    UserSession.getInstance().logout();
                    ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(MainActivity.class);
                    Intent intent = new Intent(SocietyApplication.getAppContext(), LoginByPswActivity.class);
                    // The login Activity is started from the application context, which is why
                    // FLAG_ACTIVITY_NEW_TASK is needed; CLEAR_TOP with SINGLE_TOP reuses an
                    // existing login screen and drops the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    SocietyApplication.getAppContext().startActivity(intent);
                    //如果拉黑，弹出提示信息
                    if (errorCode == 130004) {
                        SocietyApplication.postToMainThread(new BlackListTipRunnable(this));
                    }
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Looks up the platform dimen status_bar_height by name and returns -1 when the lookup gives
     * id 0. It needs the fragment attached, because getResources() does.
     */
    protected int getStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return -1;
    }

    /**
     * 根据string资源获取字符串，并使用formatArgs进行替换{@link String#format(String, Object...)}
     *
     * @param resId      string的资源id
     * @param formatArgs 需要替换的字符串参数
     * @return 格式化后的字符串
     */
    public String formatString(int resId, Object... formatArgs) {
        return SocietyApplication.getAppContext().getString(resId, formatArgs);
    }

    /**
     * 显示一个短时长的Toast提示文本
     */
    public void showToastById(int id) {
        showToast(getAppString(id));
    }

    public void initNavBar(View rootView) {
        navView = rootView.findViewById(R.id.v_nav);
        int statusHeight = getStatusBarHeight();
        // Readings below 5 px, including the -1 not-found value, fall back to 20 px: -1 gives a 20
        // px bar, while 63 stays 63.
        if(statusHeight < 5) {
            statusHeight = 20;
        }
        // LinearLayout params are set here, so the v_nav view is expected to sit inside a
        // LinearLayout; its height follows the status bar.
        navView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                statusHeight)
        );
    }

    /**
     * 显示一个短时长的Toast提示文本
     *
     * @param text 提示文本
     */
    public void showToast(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个自定义时长的Toast提示文本
     *
     * @param text     提示文本
     * @param duration 显示时长
     */
    public void showToast(CharSequence text, int duration) {
        // One Toast per attachment is reused, so a new message replaces the old text rather than
        // queueing another toast. onDetach nulls it and the next call builds it again.
        if (toast == null) {
            // Built with the application context so it holds no Activity; its empty text and
            // duration are overwritten before every show.
            toast = Toast.makeText(SocietyApplication.getAppContext(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * 获取TitleBar对象引用
     *
     * @return titleBar
     */
    @Nullable
    protected final TopBarHelper getActionBarHelper() {
        // Null while no Activity is attached or when the host is not a BaseActivity.
        return activity instanceof BaseActivity ? ((BaseActivity) activity).getActionBarHelper() : null;
    }

    /**
     * 获取String资源
     *
     * @param resId string资源ID
     * @return 资源的字符串表示
     */
    @NonNull
    public String getAppString(int resId) {
        return SocietyApplication.getAppContext().getString(resId);
    }

    @Override
    protected void finalize() throws Throwable {
        EventBus.getDefault().unregister(this);
        super.finalize();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null if the context is not an Activity, and getActionBarHelper then
        // returns null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (activity != null) {
            this.activity = null;
        }
        toast = null;
    }

    @Override
    public void onPause() {
        // Page events are skipped while this fragment or its parent is hidden, so a hidden tab is
        // not reported as an open page; onResume below applies the same test.
        if (isHidden() || (getParentFragment() != null && getParentFragment().isHidden())) {
            //Hidden
        } else {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isHidden() || (getParentFragment() != null && getParentFragment().isHidden())) {
            //Hidden
        } else {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }
    }

    @Override
    public void onStart(OKHttpTask task) {

    }

    @Override
    public void onProgress(OKHttpTask task, long progress, long total) {

    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {

    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {

    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {

    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {

    }
}
