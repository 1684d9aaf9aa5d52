/*
 * Common base for the app's fragments. It keeps the host Activity from onAttach to onDetach,
 * tracks whether the view exists, registers for events in onCreate and unregisters in onDestroy.
 * It reports page start and end to MobclickAgent only while neither it nor its parent is hidden.
 * HTTP events arrive through httpCallback, which first lets handleAuthError intercept responses
 * whose error code forces a logout, then forwards them to the empty IOKHttpCallback methods that
 * subclasses override. It also offers one reusable toast, string-resource helpers and sizing for a
 * status-bar spacer view.
 */
package com.zalravex.app.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements IOKHttpCallback {
    public Activity activity;
    /**
     * The String form of hashCode(), fixed once when the field initializer runs for this instance.
     */
    public final String instanceTag = "" + hashCode();
    private Object extra = null;
    protected boolean viewCreated = false;
    protected boolean active = true;
    protected boolean dirty = false;
    protected boolean resumable = true;
    private Toast toast;
    private View navView;
    /**
     * Per-instance adapter that forwards HTTP events to this fragment's IOKHttpCallback methods,
     * sending successes through handleAuthError first.
     */
    public OKHttpCallback httpCallback = new BaseFragmentHttpCallback(this);

    public BaseFragment() {
    }

    public void showToast(CharSequence text) {
        this.showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * Call this only after onCreate, because that is where toast is created. The single Toast is
     * reused, so quick repeated calls replace its text and duration instead of stacking new
     * toasts.
     */
    public void showToast(CharSequence text, int duration) {
        this.toast.setText(text);
        this.toast.setDuration(duration);
        this.toast.show();
    }

    @Override
    @SuppressLint({"ShowToast"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once with the application context and empty text, so showToast only has to set the
        // text and duration.
        this.toast = Toast.makeText(SocietyApplication.getAppContext(), "", Toast.LENGTH_SHORT);
        // Pairs with the unregister in onDestroy, so a destroyed fragment no longer receives bus
        // events.
        EventBusHelper.register(this);
    }

    protected final TopBarHelper getActionBarHelper() {
        // Assumes the host is a BaseActivity. With any other host, or with no host after detach,
        // this call fails.
        return ((BaseActivity) this.getActivity()).getActionBarHelper();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Changes reach child fragments only when the host is not a BaseActivity or is a resumed
        // one, so hiding while a BaseActivity is paused is not passed down.
        if (!(this.getActivity() instanceof BaseActivity) || ((BaseActivity) this.getActivity()).isResumed()) {
            List<Fragment> childFragmentList = this.getChildFragmentManager().getFragments();
            // Only children that are not hidden themselves receive the change, with the same
            // hidden flag this fragment got. A null list or null entries are skipped.
            if (hidden && childFragmentList != null) {
                for (Fragment childFragment : childFragmentList) {
                    if (childFragment != null && !childFragment.isHidden()) {
                        childFragment.onHiddenChanged(hidden);
                    }
                }
            }

            if (!hidden && childFragmentList != null) {
                for (Fragment childFragment : childFragmentList) {
                    if (childFragment != null && !childFragment.isHidden()) {
                        childFragment.onHiddenChanged(hidden);
                    }
                }
            }

        }
    }

    /**
     * On error 2009 or 130004 logs the user out and opens the login screen.
     * Returns true if the result was handled here.
     */
    boolean handleAuthError(OKResponseResult result) {
        if (result == null) {
            return false;
        } else {
            // The raw response body is parsed into BaseResult. A null result or a null parse
            // returns false, so the caller treats the response as an ordinary success.
            BaseResult baseResult = GsonUtil.fromJson(result.result, BaseResult.class);
            if (baseResult == null) {
                return false;
            } else {
                int code = baseResult.getError();
                if (code != 2009 && code != 130004) {
                    return false;
                } else {
                    UserSession.getInstance().logout();
                    ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(MainActivity.class);
                    Intent intent = new Intent(SocietyApplication.getAppContext(), LoginByPswActivity.class);
                    // NEW_TASK is needed because the start goes through the application context
                    // rather than an Activity. CLEAR_TOP and SINGLE_TOP reuse a login screen
                    // already in the task instead of stacking another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    SocietyApplication.getAppContext().startActivity(intent);
                    // Only 130004 also posts the error_black_list_tip toast to the main thread,
                    // after the login screen has been asked to start. 2009 only redirects.
                    if (code == 130004) {
                        SocietyApplication.postToMainThread(new FragmentBlackListToastRunnable(this));
                    }

                    return true;
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, activity is null, so code that reads it later must handle null.
        if (this.activity != null) {
            this.activity = null;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // viewCreated is true only between onViewCreated and onDestroyView, which tells code
        // whether view lookups are valid.
        this.viewCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCreated = false;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        EventBus.getDefault().unregister(this);
        super.finalize();
    }

    /**
     * Empty defaults for IOKHttpCallback. Subclasses override the ones they need, and httpCallback
     * calls them after its own handling.
     */
    @Override
    public void onStart(OKHttpTask task) {
    }

    @Override
    public void onProgress(OKHttpTask task, long progress, long max) {
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
    }

    @Override
    public void onPause() {
        // Uses the same visibility test as onResume, so page starts and ends pair up under the
        // class's simple name. The end is reported before super.onPause, and the start after
        // super.onResume.
        if (!this.isHidden() && (this.getParentFragment() == null || !this.getParentFragment().isHidden())) {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.isHidden() && (this.getParentFragment() == null || !this.getParentFragment().isHidden())) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }

    }

    /**
     * Resolves through the application context, so it works while the fragment is detached. For
     * example, a resource "%1$d items" with argument 3 gives "3 items".
     */
    public String getFormattedAppString(int resId, Object... formatArgs) {
        return SocietyApplication.getAppContext().getString(resId, formatArgs);
    }

    public String getAppString(int resId) {
        return SocietyApplication.getAppContext().getString(resId);
    }

    public void showToastRes(int resId) {
        this.showToast(this.getAppString(resId));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

    }

    protected int getStatusBarHeight() {
        // Stays -1 when the platform has no status_bar_height dimen, because getIdentifier returns
        // 0 for a resource it cannot find.
        int result = -1;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public void adjustNavLayout(View root) {
        this.navView = root.findViewById(R.id.v_nav);
        int navTopMargin = this.getStatusBarHeight();
        // Heights under 5 px, including the -1 fallback, become 20 px. A missing resource
        // therefore gives a 20 px spacer, while a found height of 63 px is used as it is.
        if (navTopMargin < 5) {
            navTopMargin = 20;
        }

        // root must contain v_nav, and its parent is assumed to be a LinearLayout, since these
        // params are LinearLayout's. The width fills the parent and the height is the computed
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navTopMargin);
        this.navView.setLayoutParams(params);
    }
}
