/*
 * Shows three fan-growth tabs in a ViewPager and keeps them in step with the server status for the
 * current user. onCreate reads top_id and type from the saved state or the launching intent. It
 * then builds the three fragments once and gives each a copy of the intent extras, keeping top_id
 * only for the tab that type selects. Every onResume queries the status, and a successful task 416
 * updates the two open flags and posts a WaitOpenAddFansEvent through EventBus. The activity stays
 * registered with EventBus from onCreate until onDestroy.
 */
package com.zalravex.app.business.fans;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrifen.base.permission.PermissionCallback;
import com.melrifen.base.permission.PermissionHelper;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.fans.net.FansApi;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.media.FragmentTabAdapter;
import com.zalravex.app.model.eventbus.OpenBombFansSuccessEvent;
import com.zalravex.app.model.eventbus.WaitOpenAddFansEvent;
import com.zalravex.app.model.fans.FansStatusData;
import com.zalravex.app.model.fans.FansStatusResult;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FansActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private View helpView;

    private WaitAddFansFragment waitingFansFragment;
    AddFansFragment fansFragment;
    private GroupInfoFragment groupFragment;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Both flags start false and are replaced with the server values each time task 416 succeeds.
     * openFansAdded can also be set from outside through setOpenFansAdded.
     */
    private boolean openFansGroup = false;
    private boolean openFansAdded = false;
    /**
     * Empty rather than null by default, and onSaveInstanceState writes it only when it is
     * non-empty.
     */
    private String topId = "";

    private FansApi fansPresenter;
    /**
     * Decides which tab keeps top_id in its arguments: 1 keeps it for the first tab, 2 for the
     * third, and any other value strips it from both.
     */
    private int type = 0;

    /**
     * Both contact permissions are requested together in a single call from
     * requestContactPermissions.
     */
    static String[] contactPermissions = new String[]{
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS
    };

    /**
     * Returns null when context is null, so callers must check the result before starting it.
     */
    public static Intent newIntent(Context context, String adId, int type) {
        if (context == null) {
            return null;
        }

        Intent intent = new Intent(context, FansActivity.class);

        intent.putExtra("top_id", adId);

        intent.putExtra("type", type);
        return intent;
    }

    Dialog helpDialog;

    private void showHelpDialog() {
        // A new dialog is built only when none is showing, so tapping help while it is open does
        // nothing.
        if (helpDialog == null || !helpDialog.isShowing()) {
            helpDialog = new Dialog(this, R.style.MyDialog);
            View v = this.getLayoutInflater().inflate(R.layout.dialog_fans_help, null);
            TextView know = (TextView) v.findViewById(R.id.tv_know);
            know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (helpDialog != null) {
                        helpDialog.dismiss();
                    }
                }
            });
            helpDialog.setContentView(v);
            helpDialog.setCanceledOnTouchOutside(true);
            Window window = helpDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width, anchored to the bottom with a slide animation.
            lp.width = CommonUtils.getScreenWidth(this);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_anim_bottom);
            CommonUtils.showSafely(helpDialog);
        }
    }

    // Loads whether fans adding and the fans group are opened.
    public void queryFansStatus() {
        // The FansApi is created on the first query and reused on every later resume, then
        // cancelled in onDestroy.
        if (fansPresenter == null) {
            fansPresenter = new FansApi(this, instanceTag);
        }

        // The reply comes back through httpCallback to onSuccess, onFailure or onNetUnavailable
        // under task id 416.
        fansPresenter.queryStatus(UserSession.getInstance().getUserId(), httpCallback);
    }

    public void setOpenFansAdded(boolean openFansAdded) {
        this.openFansAdded = openFansAdded;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(topId)) {
            outState.putString("top_id", topId);
        }
        outState.putInt("type", type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration needs at least one @Subscribe method (onEvent below), and it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);

        // Reading the saved state as well as the intent keeps both values across recreation;
        // onSaveInstanceState writes them under the same keys.
        topId = CommonUtils.getString(savedInstanceState, getIntent(), "top_id");
        type = CommonUtils.getInt(savedInstanceState, getIntent(), "type");

        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_fans, null);
        setContentView(contentView);
        setStatusBarPlaceholder(contentView);

        initView();
    }

    private void initView() {

        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }

        backView = findViewById(R.id.iv_back);
        helpView = findViewById(R.id.iv_help);
        backView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        tabIndicator = (TabPageIndicator) findViewById(R.id.v_page_indicator);
        viewPager = (ViewPager) findViewById(R.id.v_viewpager);

        initViewPager();
    }

    private void initViewPager() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        // Clearing first means a second call does not stack duplicate fragments in the adapter
        // list.
        fragments.clear();

        fansFragment = new AddFansFragment();
        // getExtras is null when the activity is started without extras, and then the fragments
        // get no arguments at all.
        Bundle provideFansBundle = getIntent().getExtras();
        if (provideFansBundle != null) {
            Bundle fansArgs = new Bundle();
            fansArgs.putAll(provideFansBundle);
            // For example, type 2 removes top_id here, so the first tab never sees it, while the
            // third tab keeps it below.
            if (type != 1) {
                fansArgs.remove("top_id");
            }
            fansFragment.setArguments(fansArgs);
        }
        fragments.add(fansFragment);

        waitingFansFragment = new WaitAddFansFragment();
        if (provideFansBundle != null) {
            Bundle waitingFansArgs = new Bundle();
            // The flag is put before putAll, so an open_fans_added extra in the intent would
            // overwrite it. The value is whatever the field holds now; later server values reach
            // listeners through WaitOpenAddFansEvent.
            waitingFansArgs.putBoolean("open_fans_added", openFansAdded);
            waitingFansArgs.putAll(provideFansBundle);
            waitingFansFragment.setArguments(waitingFansArgs);
        }
        fragments.add(waitingFansFragment);


        groupFragment = new GroupInfoFragment();
        if (provideFansBundle != null) {
            Bundle bundle = new Bundle();
            bundle.putAll(provideFansBundle);
            if (type != 2) {
                bundle.remove("top_id");
            }

            groupFragment.setArguments(bundle);
        }
        fragments.add(groupFragment);

        if (viewPager != null) {
            // The title order must match the order of the fragments added above.
            viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments, new String[]{"主动加粉", "坐等被加", "主动加群"}));
        }

        if (tabIndicator != null) {
            tabIndicator.setViewPager(viewPager);
            // Always opens on the first tab, whatever type is.
            tabIndicator.setCurrentItem(0);
        }
    }

    // Whether fans adding is opened.
    public boolean isOpenFansAdded() {
        return openFansAdded;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume picks up status changes made while another screen was in front.
        queryFansStatus();
    }

    // Asks for the contacts permissions.
    public void requestContactPermissions() {
        // Request code 112 goes with permissionCallback, and onRequestPermissionsResult passes
        // that same callback back to PermissionHelper.
        PermissionHelper.requestPermissions(this, 112, permissionCallback, contactPermissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On request 15 with RESULT_OK, the group flag is set locally until the next status query
        // replaces it. On request 12 with RESULT_OK, the waiting tab is asked to open its page.
        if (resultCode == RESULT_OK && requestCode == 15) {
            openFansGroup = true;
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            if (waitingFansFragment != null) {
                waitingFansFragment.openAddFansPage();
            }
        }
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();

        if (vId == R.id.iv_help) {
            showHelpDialog();
        } else if (vId == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Built when the activity object is constructed, holding a reference to this activity.
     */
    private PermissionCallback permissionCallback = new FansPermissionCallback(this);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    Dialog permissionDialog;

    final void showPermissionTip(String title, String message) {

        // Any tip still open is closed first, so at most one tip dialog exists. Unlike the help
        // dialog, it is always rebuilt so the new title and message appear.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        permissionDialog = new Dialog(this, R.style.MyDialog);
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_push_video_permission_tip, null);
        TextView titleView = (TextView) dialogView.findViewById(R.id.jbf__sd_title);
        TextView messageView = (TextView) dialogView.findViewById(R.id.jbf__sd_message);
        TextView cancel = (TextView) dialogView.findViewById(R.id.jbf__sd_cancel);
        TextView confirm = (TextView) dialogView.findViewById(R.id.jbf__sd_ok);

        titleView.setText(title);
        messageView.setText(message);

        cancel.setOnClickListener(new FansActivityCloseListener(this));

        confirm.setOnClickListener(new FansActivityConfirmListener(this));
        permissionDialog.setContentView(dialogView);
        permissionDialog.setCanceledOnTouchOutside(true);
        Window window = permissionDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sixty percent of the screen width, centred; on a 1080-pixel-wide screen that is 648.
        lp.width = (int) (CommonUtils.getScreenWidth(this) * 0.6);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        CommonUtils.showSafely(permissionDialog);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whatever status request is still pending under this FansApi.
        if (fansPresenter != null) {
            fansPresenter.cancel();
        }

        EventBus.getDefault().unregister(this);

        // Closes the help and permission dialogs before the window goes away.
        CommonUtils.dismissSafely(helpDialog);
        CommonUtils.dismissSafely(permissionDialog);
    }

    @Subscribe
    public void onEvent(OpenBombFansSuccessEvent event) {
        // Switches the pager back to the first tab whenever this event is received.
        if (event != null && viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult response) {
        super.onSuccess(task, response);

        if (task == null) {
            return;
        }

        // Only task 416 is acted on; other task ids fall through untouched.
        switch (task.getId()) {
            case 416:

                if (response != null) {
                    FansStatusResult fansStatusResult = (FansStatusResult) response.resultObj;
                    if (fansStatusResult != null && fansStatusResult.isSuccess()) {
                        FansStatusData data = fansStatusResult.getData();
                        // A null data object counts as both features closed.
                        openFansGroup = data != null && data.isOpenFansGroup();
                        openFansAdded = (data != null && data.isOpenFansAdd());

                        // The event is posted after both flags are updated, on every successful
                        // query, even when the values did not change.
                        WaitOpenAddFansEvent event = new WaitOpenAddFansEvent();
                        event.isOpenFansAdded = openFansAdded;
                        EventBus.getDefault().post(event);
                        LogUtils.logError("test", "isOpenGroupAdded=" + openFansGroup + ", isOpenFansAdded=" + openFansAdded);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult errorResponse) {
        super.onFailure(task, errorResponse);
        if (task == null) {
            return;
        }

        switch (task.getId()) {
            case 416:

                break;
        }
    }

    @Override
    public void onNetUnavailable(boolean tipUser, OKHttpTask task) {
        super.onNetUnavailable(tipUser, task);
        if (task == null) {
            return;
        }

        switch (task.getId()) {
            case 416:

                break;
        }
    }
}
