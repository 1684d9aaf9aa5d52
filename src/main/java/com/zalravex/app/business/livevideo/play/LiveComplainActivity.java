/*
 * Activity for reporting a live anchor. It loads a list of report reasons, lets the user pick a
 * reason and one picture, uploads the picture and then sends the report. onCreate reads the anchor
 * id, builds a status layout whose reload re-runs loadReasons, binds the views and starts the
 * reason fetch. The reason fetch and the submit share one lazily created LiveCommonRequest and
 * httpCallback, and onSuccess tells their responses apart by task id. The commit tap only uploads
 * pictures; the report is sent from onPicturesUploaded, using the first picture URL.
 */
package com.zalravex.app.business.livevideo.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.livevideo.play.adapter.ReportReasonAdapter;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.task_publish.base.SelectPicturesActivity;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.livevideo.ReportInfo;
import com.zalravex.app.model.livevideo.ReportResult;

import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * 主播直播举报
 */
public class LiveComplainActivity extends SelectPicturesActivity implements View.OnClickListener {
    private ListView reasonList;
    ReportReasonAdapter reasonAdapter;
    private LiveCommonRequest complainRequest;
    private LayoutController statusLayout;
    private TextView commitView;

    /**
     * Reasons from the last successful load; assigned only in handleReasonsResult.
     */
    List<ReportInfo> reports;
    /**
     * Selected reason text, empty until one is assigned; while it is empty updateCommitState keeps
     * the commit button disabled.
     */
    String reason = "";

    /**
     * Id of the anchor being reported, read in onCreate and written back to saved state under
     * "anchor_user_id" when non-empty.
     */
    private String anchorUserId = "";

    /**
     * 主播直播举报页入口
     */
    public static Intent createIntent(Context context, String anchorUserId) {
        // A null context gives null. Otherwise the id goes under "anchor_user_id", the key
        // onCreate reads back.
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, LiveComplainActivity.class);
        intent.putExtra("anchor_user_id", anchorUserId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads "anchor_user_id" through CommonUtils from the saved bundle and the launch intent;
        // onSaveInstanceState writes the same key.
        anchorUserId = CommonUtils.getString(savedInstanceState, getIntent(), "anchor_user_id");
        statusLayout = new LayoutControllerBuilder(this).build();
        // The reload listener calls loadReasons, so the error and no-network pages set by
        // onFailure and onNetUnavailable can retry the fetch.
        statusLayout.setOnReloadListener(new LiveComplainRetryListener(this));

        //init views
        final View contentView = statusLayout.createContentView(R.layout.live_complain_activity);
        setContentView(contentView);
        initViews();
        // initViews runs first so the commit view and the adapter exist before any response is
        // handled.
        loadReasons();
    }

    @Override
    protected void onPicturesUploaded() {
        submitReport();
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle("主播举报");
        }
        reasonList = (ListView) findViewById(R.id.lv_reason);
        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);
        // Stays disabled until updateCommitState sees both a reason and a picture URL list.
        commitView.setEnabled(false);
        reasonList.setOnItemClickListener(new ComplainItemClickListener(this));
        // The adapter starts with no data; handleReasonsResult fills it once the reasons
        // arrive.
        reasonAdapter = new ReportReasonAdapter(null);
        reasonList.setAdapter(reasonAdapter);
        init(1, "anchor_report");
    }

    @Override
    protected void onPicturesChanged() {
        updateCommitState();
    }

    /**
     * Package-private so that LiveComplainRetryListener can re-run it. It creates the shared
     * request object on first use and shows a loading dialog, which onFinish dismisses.
     */
    final void loadReasons() {
        if (complainRequest == null) {
            complainRequest = new LiveCommonRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        complainRequest.getReportReasons(httpCallback);
    }

    /**
     * A null result is ignored and a null body toasts a generic error. A failed response toasts
     * the server message. Only success stores the list, fills the adapter and switches the layout
     * to content; on the error branches the layout is left unchanged.
     */
    private void handleReasonsResult(OKResponseResult result) {
        if (result == null) {
            return;
        }
        ReportResult reportResult = (ReportResult) result.resultObj;
        if (reportResult == null) {
            showShortToast(getString(R.string.request_err));
        } else {
            if (!reportResult.isSuccess()) {
                showShortToast(reportResult.getMsg());
            } else {
                reports = reportResult.getData();
                if (reasonAdapter != null) {
                    reasonAdapter.setReports(reports);
                }
                if (statusLayout != null) {
                    statusLayout.showContent();
                }
            }
        }
    }

    /**
     * For example, reason "spam" with a null picture list leaves the button disabled, and an empty
     * reason with pictures does too.
     */
    final void updateCommitState() {
        if (TextUtils.isEmpty(reason) || getPictureUrls() == null) {
            commitView.setEnabled(false);
        } else {
            commitView.setEnabled(true);
        }
    }

    /**
     * Sends the user id, the anchor id, the reason and only the first picture URL, so
     * getPictureUrls() must return a non-empty list here.
     */
    private void submitReport() {
        if (complainRequest == null) {
            complainRequest = new LiveCommonRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this, false);
        complainRequest.complainAnchor(UserSession.getInstance().getUserId(), anchorUserId, reason, getPictureUrls().get(0), httpCallback);
    }

    /**
     * On success it toasts the commit message and closes the page. On any error it toasts and
     * stays open, so the user can submit again.
     */
    private void handleSubmitResult(OKResponseResult result) {
        if (result == null) {
            return;
        }
        CommonDataResult resultObj = (CommonDataResult) result.resultObj;
        if (resultObj == null) {
            showShortToast(getString(R.string.request_err));
        } else {
            if (resultObj.isSuccess()) {
                showShortToast(getString(R.string.after_sale_commit_success));
                finish();
            } else {
                showShortToast(resultObj.getMsg());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty id is saved.
        if (!TextUtils.isEmpty(anchorUserId)) {
            outState.putString("anchor_user_id", anchorUserId);
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the three picker-dialog buttons first dismisses the dialog. The album button
        // opens PhotoPicker limited to one photo, with no camera tile and three grid columns.
        if (v == albumView) {
            CommonUtils.dismissSafely(pickDialog);
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(false)
                    .setGridColumnCount(3)
                    .start(this);
        } else if (v == takePictureView) {
            CommonUtils.dismissSafely(pickDialog);
            PhotoManager.getInstance(this).takePhoto(this);
        } else if (v == cancelView) {
            CommonUtils.dismissSafely(pickDialog);
            return;
        }
        // Commit only uploads the pictures under a loading dialog; the report itself goes out from
        // onPicturesUploaded.
        if (v.getId() == R.id.tv_commit) {
            LoadingDialogManager.getInstance().showLoading(this, false);
            uploadPictures();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the shared request object and dismisses any loading dialog that loadReasons or
        // the commit tap left open.
        if (complainRequest != null) {
            complainRequest.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        // Any failed task, whether the reason fetch or the submit, switches the whole page to the
        // error state, whose reload re-runs loadReasons.
        super.onFailure(task, result);
        if (statusLayout != null) {
            statusLayout.showError();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Runs after every task, so the loading dialog closes on success and on failure.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        // A missing network, for either task, shows the no-network page, which can also reload.
        if (statusLayout != null) {
            statusLayout.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // A null task is ignored, because responses are told apart only by task id.
        if (task == null) {
            return;
        }
        int type = task.getId();
        // Routes responses by task id: 1118 goes to handleSubmitResult and 1119 to
        // handleReasonsResult. Any other id is ignored.
        switch (type) {
            case 1118:
                handleSubmitResult(result);
                break;
            case 1119:
                handleReasonsResult(result);
                break;
        }
    }
}
