/*
 * Screen for submitting feedback. It loads a list of feedback types, lets the user pick one, takes
 * a text of at least four characters and up to three pictures, then submits. Pictures go through
 * the inherited picture-upload support, and uploadFiles sends the commit request once
 * onAllUploaded is called. HTTP callbacks are routed by task id: 3333 is handled as the type-list
 * request and 3334 as the commit. loadingLayout wraps the content so the type-list request can
 * show loading, empty, error or no-network states.
 */
package com.zalravex.app.business.feedback;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.ui.layout.OnRetryListener;
import com.melrifen.base.ui.layout.OnReloadListener;
import com.melrifen.base.util.DisplayUtil;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.business.feedback.adapter.FeedbackAdapter;
import com.zalravex.app.business.feedback.presenter.FeedbackPresenter;
import com.zalravex.app.business.feedback.view.SelectPicturesActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.feedback.FeedbackTypeData;
import com.zalravex.app.model.feedback.FeedbackTypeResult;

import java.util.List;

public class FeedbackActivity extends SelectPicturesActivity {

    private RecyclerView adviceList;
    private EditText reasonInput;
    private TextView wordCountView, photoCountView;
    
    private FeedbackAdapter feedbackAdapter;
    
    private String feedbackContent;

    private FeedbackPresenter presenter;
    private LayoutController loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        
        loadingLayout = new LayoutControllerBuilder(this).build();
        // Retry reloads the type list without switching to the loading state.
        loadingLayout.setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadFeedbackTypes(false);
            }
        });
        // The layout is set again, wrapped by the loading controller. The findViewById calls in
        // startCompress therefore run against this wrapped content.
        setContentView(loadingLayout.createContentView(R.layout.activity_feedback));
        
        // This must run before loadFeedbackTypes, because onFeedbackTypesResult uses the
        // feedbackAdapter created here.
        startCompress();
        loadFeedbackTypes(true);
    }
    
    private void loadFeedbackTypes(boolean showLoading) {
        // The presenter is created lazily, both here and in uploadFiles, using the inherited
        // handler.
        if (null == presenter) {
            presenter = new FeedbackPresenter(this, handler);
        }
        if (showLoading) {
            loadingLayout.showLoading();
        }
        presenter.requestFeedbackTypes(httpCallback);
    }
    
    private void onFeedbackTypesResult(OKResponseResult result) {
        if (null == result) {
            return;
        }
        // A missing result object shows the error state, and an empty type list shows the empty
        // state.
        FeedbackTypeResult typeResult = (FeedbackTypeResult) result.resultObj;
        if (null == typeResult) {
            if (loadingLayout != null) {
                loadingLayout.showError();
            }
            return;
        }
        List<FeedbackTypeData> types = typeResult.getData();
        if (null == types || types.size() < 1) {
            if (loadingLayout != null) {
                loadingLayout.showEmpty();
            }
            return;
        }
        feedbackAdapter.setData(types);
        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
    }

    private void startCompress() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.feedback_title));
                TextView sendTv = new TextView(this);
                sendTv.setPadding(DisplayUtil.dp2px(15), DisplayUtil.dp2px(7), DisplayUtil.dp2px(15), DisplayUtil
                        .dp2px(7));
                sendTv.setTextSize(16);
                sendTv.setText(getString(R.string.commit));
                sendTv.setTextColor(getResources().getColor(R.color.col_dcd7d7));
                sendTv.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        feedbackContent = reasonInput.getText().toString();
                        // Input shorter than four characters is rejected with a hint; for example,
                        // "abc" is refused. Otherwise the inherited picture submission starts.
                        if (TextUtils.isEmpty(feedbackContent) || feedbackContent.length() < 4) {
                            showShortToast(getString(R.string.feedback_content_des));
                            return;
                        }
                        submitPictures();
                    }
                });
            getActionBarHelper().setRightView(sendTv);
        }

        adviceList = (RecyclerView) findViewById(R.id.rv_advice);
        reasonInput = (EditText) findViewById(R.id.et_reason);
        wordCountView = (TextView) findViewById(R.id.tv_word_count);
        photoCountView = (TextView) findViewById(R.id.tv_photo_count);

        adviceList.setLayoutManager(new LinearLayoutManager(this));
        feedbackAdapter = new FeedbackAdapter(this, this);
        adviceList.setAdapter(feedbackAdapter);
        reasonInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != s) {
                    // The counter shows the current text length after every change.
                    wordCountView.setText(getString(R.string.feedback_word_count, s.length()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        
        // The photo label starts at a count of 0. The picker is then limited to three pictures
        // under the "advise_img" key.
        onPictureCountChanged(0);
        // 最多只能建议3张图片
        initPicker(3, "advise_img");
    }

    private void onTypeSelected(View typeView) {
        if (null == typeView) {
            return;
        }
        // A type that is already selected is ignored. The view's tag must be a FeedbackTypeHolder
        // so its adapter position can be found.
        if (typeView.isSelected()) {
            return;
        }
        Object tag = typeView.getTag();
        if (tag instanceof FeedbackAdapter.FeedbackTypeHolder) {
            FeedbackAdapter.FeedbackTypeHolder viewHolder = (FeedbackAdapter.FeedbackTypeHolder) tag;
            feedbackAdapter.select(viewHolder.position);
        }
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The superclass handles its own clicks first; only type item views go on to selection.
        if (v.getId() != R.id.v_item) {
            return;
        }
        onTypeSelected(v);
    }
    
    private void uploadFiles() {
        if (null == presenter) {
            presenter = new FeedbackPresenter(this, handler);
        }
        // Sends the user id, the selected type id, the text, the uploaded picture URLs as an
        // array, the device model and the OS release.
        presenter.commitFeedback(LoginManager.getInstance().getUserId(), feedbackAdapter.getSelectedTypeId(), feedbackContent, 
                uploadedUrls.toArray(new String[uploadedUrls.size()]), Build.MODEL, Build.VERSION.RELEASE + "", httpCallback);
    }
    
    @Override
    protected void onAllUploaded() {
        uploadFiles();
    }
    
    @Override
    protected void onPictureCountChanged(int count) {
        try {
            String countDesOri = getString(R.string.feedback_problem_photo, count);
            SpannableString countDes = new SpannableString(countDesOri);
            int redColor = getResources().getColor(R.color.col_ff5b49);
            // Colors the single character just after the first "(". For example, in "Photos (2/3)"
            // only "2" turns red. If there is no "(", indexOf returns -1 and the first character
            // is colored. Any exception is swallowed and leaves the label unchanged.
            countDes.setSpan(new ForegroundColorSpan(redColor), countDesOri.indexOf("(") + 1, countDesOri.indexOf("(") + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            photoCountView.setText(countDes);
        } catch (Exception e) {
        }
    }
    
    private void onCommitResult(OKResponseResult result) {
        if (null == result) {
            return;
        }

        CommonDataResult commitResult = (CommonDataResult) result.resultObj;
        if (null == commitResult) {
            return;
        }
        // A failed response shows the server's message. If the action succeeded, a success toast
        // is shown and the screen closes; in any other case nothing happens.
        if (!commitResult.isSuccess()) {
            showShortToast(commitResult.getMsg());
            return;
        }

        if (commitResult.isActionSuccess()) {
            showShortToastRes(R.string.feedback_commit_succeed_tip);
            finish();
        }
    }

    @Override
    public void onSuccess(OKHttpTask httpTask, OKResponseResult result) {
        super.onSuccess(httpTask, result);
        if (null == httpTask) {
            return;
        }
        int taskId = httpTask.getId();
        // Responses with any other task id are ignored here, after the superclass has handled
        // them.
        if (taskId == 3333) {
            onFeedbackTypesResult(result);
        } else if (taskId == 3334) {
            onCommitResult(result);
        }
    }

    @Override
    public void onNetUnavailable(boolean shouldCancel, OKHttpTask httpTask) {
        super.onNetUnavailable(shouldCancel, httpTask);
        if (null == httpTask) {
            return;
        }
        // Without a network, the type-list request replaces the page with a no-network state. Any
        // other request only shows a toast.
        if (httpTask.getId() == 3333) {
            if (loadingLayout != null) {
                loadingLayout.showNoNetwork(getString(R.string.no_net_tip));
            }
        } else {
            showShortToastRes(R.string.no_net_tip);
        }
    }
    
    @Override
    public void onFailure(OKHttpTask httpTask, OKResponseResult result) {
        super.onFailure(httpTask, result);
        if (null == httpTask) {
            return;
        }
        if (httpTask.getId() == 3333) {
            // A failed type-list request shows the error state, whose retry calls
            // loadFeedbackTypes(false).
            loadingLayout.showError();
        } else {
            showShortToast(getString(R.string.request_err));
        }
    }
    
    @Override
    public void onFinish(OKHttpTask httpTask, OKResponseResult result) {
        super.onFinish(httpTask, result);
    }
}
