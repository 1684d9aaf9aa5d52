/*
 * Runs a form screen where the user fills in or edits an application with a portrait, name, sex,
 * city and consume level, then submits it. onCreate restores earlier choices, builds the views and
 * calls loadApplyData. Network callbacks are dispatched by task id: 414 results go to
 * handleApplyResult, which fills the form; 6101 results set the uploaded portrait URL; 402 results
 * go to handleSubmitResult, which posts events and finishes. The fields portraitUrl, sex, cityId,
 * cityName and consumeLevel hold the user's picks. fillForm prefers them over server values, and
 * onSaveInstanceState keeps them across recreation. isFormValid enables the submit button, and
 * submitForm checks the same fields again with toasts before sending.
 */
package com.zalravex.app.business.fans;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.ImageFileUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.widget.flowlayout.TagFlowLayout;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.fans.adapter.ConsumeTypeFilterAdapter;
import com.zalravex.app.business.fans.adapter.SexFilterAdapter;
import com.zalravex.app.business.fans.net.FansApi;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.business.fans.picker.RegionPickerDialog;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.api.UploadApi;

import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.eventbus.OpenBombFansSuccessEvent;
import com.zalravex.app.model.eventbus.WaitOpenAddFansEvent;
import com.zalravex.app.model.fans.ApplyBeAddData;
import com.zalravex.app.model.fans.ApplyBeAddUIResult;
import com.zalravex.app.model.fans.active.FilterConsumeType;
import com.zalravex.app.model.fans.active.FilterSex;
import com.zalravex.app.model.upload.UploadResultData;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 微粉编辑页（待加粉、申请成微分）
 */
public class WaitAddFansEditActivity extends BaseActivity implements View.OnClickListener{

    //获取粉析编辑资料
    private FansApi addFansRequest;
    //上传头像
    private UploadApi portraitUploader;
    //加载中view
    private LayoutController loadingLayout;
    //是否为编辑模式
    private boolean editMode = false;
    //编辑数据
    private ApplyBeAddData applyData;
    //用户头像
    private String portraitUrl = "";
    //性别
    private int sex = 0;
    //城市ID
    String cityId = "";
    //消费水平名称
    private String consumeLevel = "";


    //头像选择框
    private View selectPortraitView;
    //头像
    private CircleImageView portraitView;
    //姓名
    private ClearEditText nameEditText;
    //电话
    private TextView phoneView;
    //性别
    private View sexLayoutView;
    /**
     * The adapter is replaced on every fillForm call, and the selected sex id is read back from
     * it.
     */
    private TagFlowLayout sexTagLayout;
    //城市
    private View cityLayoutView;
    /**
     * Its tag is set to the city id each time its text is set, so the shown name and the id stay
     * together.
     */
    TextView cityTextView;
    //消费类型Layout
    private View consumeLayoutView;
    //消费类型
    private TagFlowLayout consumeTagLayout;
    //提交按钮
    private TextView submitView;




    /*性别Tag选择*/
    SexFilterAdapter sexAdapter;
    /*城市名称*/
    String cityName;
    /*消费类型Tag选择*/
    ConsumeTypeFilterAdapter consumeAdapter;

    //弹出选择框
    private TextView pictureTitleView;
    /**
     * These three views are rebound to the newest dialog on each showPictureDialog call, and
     * onClick compares clicks against them by reference.
     */
    private TextView cancelView;
    private TextView takePictureView;
    private TextView albumView;
    /**
     * A new dialog is built each time the picker opens while no earlier one is showing, and
     * onDestroy dismisses it.
     */
    private Dialog pictureDialog;
    //拍照工具类
    private PhotoManager imageChooser;
    /**
     * Passed to imageChooser.onActivityResult so that picker results are delivered back to this
     * activity.
     */
    private PhotoSelectionListener imageChooserListener = new CameraPickCallback(this);
    /**
     * Created once on first use with the argument 0 and then reused, and onDestroy dismisses it.
     */
    private RegionPickerDialog cityDialog;


    /**
     * Returns null when context is null, so callers must check before starting it. The "is_edit"
     * extra picks the title, the success toast and whether OpenBombFansSuccessEvent is posted.
     */
    public static Intent newIntent(Context context, boolean editMode) {
        Intent intent = null;
        if (context != null) {
            intent = new Intent(context, WaitAddFansEditActivity.class);
            intent.putExtra("is_edit", editMode);
        }
        return intent;
    }

    /**
     * 获取粉析申请编辑资料结果处理
     * @param responseResult 响应的结果
     */
    private void handleApplyResult(OKResponseResult responseResult) {
        // Null response, null result object and unsuccessful result all show the error state,
        // while a successful result without data shows the empty state.
        if (responseResult == null) {
            if (loadingLayout != null) {
                loadingLayout.showError();
            }
            return;
        }
        // The cast requires this task's result object to be an ApplyBeAddUIResult, and any other
        // type throws ClassCastException.
        ApplyBeAddUIResult uiResult = (ApplyBeAddUIResult)responseResult.resultObj;
        if (uiResult == null) {
            if (loadingLayout != null) {
                loadingLayout.showError();
            }
            return;
        }
        if(!uiResult.isSuccess()) {
            if (loadingLayout != null) {
                loadingLayout.showError();
            }
            return;
        }
        ApplyBeAddData resultData = uiResult.getData();
        if (resultData == null) {
            if (loadingLayout != null) {
                loadingLayout.showEmpty();
            }
            return;
        }
        // applyData must be set before fillForm runs, because isFormValid and submitForm return
        // early while it is null.
        applyData = resultData;
        fillForm(resultData);
        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
    }

    /**
     * 填充表单界面
     * @param applyData 微分编辑数据
     */
    private void fillForm(ApplyBeAddData applyData) {
        if (applyData == null
                || CommonUtils.isActivityDestroyed(this)) {
            return;
        }
        // A portrait chosen earlier and restored from state wins. Otherwise the server avatar is
        // copied into portraitUrl, so the submit checks treat it as already set.
        if (!TextUtils.isEmpty(portraitUrl)) {
            ImageLoaderHelper.getImageLoader(this).displayImage(portraitUrl, portraitView, ImageLoaderHelper.createDisplayOptions(R.drawable.shape_gray_image));
        } else {
            portraitUrl = applyData.getAvatar();
            ImageLoaderHelper.getImageLoader(this).displayImage(applyData.getAvatar(), portraitView, ImageLoaderHelper.createDisplayOptions(R.drawable.shape_gray_image));
        }
        // The name is filled only when the field is blank, so text the user typed survives a
        // reload.
        if (nameEditText != null
                && TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
            nameEditText.setText(applyData.getUserName());
        }
        if (sexTagLayout != null) {
            ArrayList<FilterSex> list = applyData.getSexSelect();
            sexAdapter = new SexFilterAdapter(this, list);
            // A sex above 0 is a restored choice; the default 0 falls back to the server's sex.
            sexAdapter.selectSexId(sex > 0 ? sex : applyData.getSex());
            sexTagLayout.setAdapter(sexAdapter);
        }

        // The restored city is kept only when both its id and its name exist. Otherwise gbCode
        // becomes cityId and the region name is shown, while cityName is left unchanged.
        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            if (cityTextView != null) {
                cityTextView.setText(cityName);
                cityTextView.setTag(cityId);
            }
        } else {
            cityId = applyData.getGbCode();
            if (cityTextView != null) {
                cityTextView.setText(applyData.getRegionName());
                cityTextView.setTag(cityId);
            }
        }

        if (consumeTagLayout != null) {
            ArrayList<FilterConsumeType> list = applyData.getConsumeTypeSelect();
            consumeAdapter = new ConsumeTypeFilterAdapter(this, list);
            // An empty restored consumeLevel falls back to the server's consume type.
            consumeAdapter.selectConsumeId(TextUtils.isEmpty(consumeLevel) ? applyData.getConsumeType() : consumeLevel);
            consumeTagLayout.setAdapter(consumeAdapter);
        }
        // This runs after both adapters are set, because isFormValid reads the selected ids from
        // them.
        updateSubmitState();
    }

    /**
     * 处理上传图片
     *
     * @param takePhotoPath 图片路径
     */
    void processPortraitPath(String takePhotoPath) {
        // The path comes from camera or album selection. Empty input or missing views stop here
        // without any toast.
        LogUtils.logError("test", " select filepath=" + takePhotoPath);
        if (TextUtils.isEmpty(takePhotoPath) || portraitView == null) {
            return;
        }
        String localPath = "";
        // The image is scaled, saved as a new file named by the current milliseconds, and the
        // bitmap is recycled before upload. If loading or saving fails, localPath stays empty and
        // nothing is uploaded.
        Bitmap bitmap = BitmapUtils.loadScaledBitmap(takePhotoPath);
        if (bitmap != null) {
            localPath = ImageFileUtils.saveBitmap(this, bitmap, "" + System.currentTimeMillis());
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        if (!TextUtils.isEmpty(localPath)) {
            LogUtils.logError("test", " select filepath=" + localPath);
            // The uploader is created on first use, and onDestroy cancels it.
            if (portraitUploader == null) {
                portraitUploader = new UploadApi(this, instanceTag);
            }
            // The loading dialog is dismissed in onFinish. The upload result arrives in onSuccess
            // under task id 6101.
            LoadingDialogManager.getInstance().showLoading(this);
            portraitUploader.uploadFile(UserSession.getInstance().getUserId(), "user", new File(localPath), httpCallback);
        }
    }


    /**
     * 处理提交粉析资料编辑结果
     * @param responseResult 结果
     */
    private void handleSubmitResult(OKResponseResult responseResult) {
        // A missing response or result object gives the generic failure toast.
        if (responseResult == null) {
            showShortToast(getString(R.string.wait_add_fans_submit_fail_tip));
            return;
        }
        CommonDataResult commonResult = (CommonDataResult)responseResult.resultObj;
        if (commonResult == null) {
            showShortToast(getString(R.string.wait_add_fans_submit_fail_tip));
            return;
        }
        // A server-side failure appends the server's message after a colon.
        if(!commonResult.isActionSuccess()) {
            showShortToast(getString(R.string.wait_add_fans_submit_fail_tip) + ":" + commonResult.getMsg());
            return;
        }
        // On success WaitOpenAddFansEvent is posted every time, and OpenBombFansSuccessEvent only
        // when not in edit mode. The screen then returns RESULT_OK and closes.
        showShortToast(getString(editMode ? R.string.wait_add_fans_submit_success_tip1 :R.string.wait_add_fans_submit_success_tip2));
        WaitOpenAddFansEvent waitOpenAddFansEvent = new WaitOpenAddFansEvent();
        waitOpenAddFansEvent.isOpenFansAdded = true;
        EventBus.getDefault().post(waitOpenAddFansEvent);
        if (!editMode) {
            EventBus.getDefault().post(new OpenBombFansSuccessEvent());
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 获取粉析申请资料编辑数据
     */
    final void loadApplyData() {
        // The loading state is shown before the request so the form stays hidden until
        // handleApplyResult picks a state.
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
        if (addFansRequest == null) {
            // The same FansApi instance also serves submitForm, so one cancel in onDestroy covers
            // both requests.
            addFansRequest = new FansApi(this, instanceTag);
        }
        addFansRequest.applyBeAddUI(UserSession.getInstance().getUserId(), httpCallback);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The title depends on editMode, which must already be read in onCreate before this runs.
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(editMode ? R.string.wait_add_fans_edit_title2 : R.string.wait_add_fans_edit_title1));
        }
        // These lookups need setContentView to have run first, or they return null and the
        // listener calls below throw.
        selectPortraitView = findViewById(R.id.v_select_portrait);//头像选择框
        portraitView = (CircleImageView) findViewById(R.id.iv_portrait);//头像
        nameEditText = (ClearEditText) findViewById(R.id.et_user_name);//姓名
        phoneView = (TextView) findViewById(R.id.tv_phone);//电话
        sexLayoutView = findViewById(R.id.v_sex);//性别
        sexTagLayout = (TagFlowLayout) findViewById(R.id.tagFlow_list_sex);


        cityLayoutView = findViewById(R.id.v_city);//城市Layout
        cityTextView = (TextView)findViewById(R.id.tv_city);//城市

        consumeLayoutView = findViewById(R.id.v_consume_type);//消费类型Layout
        consumeTagLayout = (TagFlowLayout) findViewById(R.id.tagFlow_list_consume);//消费类型

        submitView = (TextView) findViewById(R.id.tv_submit);

        // The portrait box, city row and submit button all route to onClick.
        selectPortraitView.setOnClickListener(this);
        cityLayoutView.setOnClickListener(this);

        submitView.setOnClickListener(this);
        nameEditText.addTextChangedListener(new WaitAddFansEditTextWatcher(this));

        sexTagLayout.setOnTagClickListener( new WaitAddFansEditTagListener(this));
        consumeTagLayout.setOnTagClickListener( new WaitAddFansEditSecondTagListener(this));

        // The phone number comes from com.zalravex.app.common.util.UserSession, not from the
        // imported UserSession used for the user id.
        phoneView.setText(com.zalravex.app.common.util.UserSession.getInstance().getMobile());
    }

    /**
     * 显示城市选择
     */
    private void showCityDialog() {
        try {
            // An already created dialog is dismissed and shown again rather than built anew. Any
            // exception while showing is ignored.
            if (cityDialog != null) {
                cityDialog.dismiss();
            }
            if (cityDialog == null) {
                cityDialog = new RegionPickerDialog(this, 0);
                cityDialog.setListener(new WaitAddFansEditSelectListener(this));
            }
            cityDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 提交表单
     */
    private void submitForm() {
        // This repeats the isFormValid checks but shows a toast for each failure. It also rejects
        // special characters and names longer than 10 characters after trimming; for example, "
        // Alice  " becomes "Alice" (5) and passes, while an 11-character name shows the field
        // hint.
        if (applyData == null) {
            return;
        }
        if (TextUtils.isEmpty(portraitUrl)) {
            showShortToast(getString(R.string.wait_add_fans_protrait_hint));
            return;
        }
        String name = nameEditText.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            showShortToast(getString(R.string.user_info_user_name_empty_hint));
            return;
        }
        if (CommonUtils.containsSpecialChars(name)) {
            showShortToast(getString(R.string.user_info_user_name_hint2));
            return;
        }
        if (name.length() > 10) {
            showShortToast(nameEditText.getHint());
            return;
        }
        String sexStr = "";
        if (sexAdapter != null) {
            sexStr = sexAdapter.getSelectedSexId();
        }
        // An id that cannot be parsed leaves sex at its previous value, which the range check then
        // judges.
        try {
            if (!TextUtils.isEmpty(sexStr)) {
                sex = Integer.parseInt(sexStr);
            }
        } catch (Exception e) {

        }
        // Only 1 to 3 pass, so the default 0 means no sex was picked.
        if (sex < 1 || sex > 3) {
            showShortToast(getString(R.string.wait_add_fans_sex_hint));
            return;
        }

        if (TextUtils.isEmpty(cityId)) {
            showShortToast(getString(R.string.wait_add_fans_city_input_hint));
            return;
        }

        // The adapter's current selection replaces consumeLevel. Without an adapter, the restored
        // value is used.
        consumeLevel = consumeAdapter != null ? consumeAdapter.getSelectedConsumeId() : consumeLevel;

        if (TextUtils.isEmpty(consumeLevel)) {
            showShortToast(getString(R.string.wait_add_fans_consume_level_hint));
            return;
        }
        if (addFansRequest == null) {
            addFansRequest = new FansApi(this, instanceTag);
        }
        // The loading dialog is dismissed in onFinish, and the result arrives under task id 402.
        LoadingDialogManager.getInstance().showLoading(this);
        addFansRequest.updateFansDetails(UserSession.getInstance().getUserId(),
                name, sex, cityId, consumeLevel, portraitUrl, httpCallback);
    }

    /**
     * 显示头像选择
     */
    private void showPictureDialog() {
        // Returns while a picker dialog is already showing, so repeated taps don't stack dialogs.
        boolean show = pictureDialog == null || !pictureDialog.isShowing();
        if (!show) {
            return;
        }
        pictureDialog = new Dialog(this, R.style.MyDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_select_picture, null);
        pictureTitleView = (TextView) dialogView.findViewById(R.id.tv_title);
        takePictureView = (TextView) dialogView.findViewById(R.id.tv_take_picture);
        albumView = (TextView) dialogView.findViewById(R.id.tv_album);
        cancelView = (TextView) dialogView.findViewById(R.id.tv_cancel);
        pictureTitleView.setText(getString(R.string.wait_add_fans_add_portrait));
        takePictureView.setOnClickListener(this);
        takePictureView.setBackgroundResource(R.drawable.selector_dialog_item_no_corner);
        albumView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        pictureDialog.setContentView(dialogView);
        pictureDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = pictureDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int displayWidth = CommonUtils.getScreenWidth(this);
        // The width is 90% of the screen, for example 1080 px wide gives 972 px, and the dialog
        // sits at the bottom.
        lp.width = (int) (displayWidth * 0.9);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
        CommonUtils.showSafely(pictureDialog);
    }

    /**
     * 更新提	交按钮状态
     */
    public void updateSubmitState() {
        // Called after fillForm and after a portrait upload succeeds.
        if (submitView != null) {
            boolean enable = isFormValid();
            submitView.setEnabled(enable);
        }
    }

    /**
     * 判断表单数据是否满足要求
     * @return 是否满足条件
     */
    public boolean isFormValid() {
        // Besides returning the result, this writes the parsed sex and the adapter's consume level
        // into the fields that onSaveInstanceState stores. It skips the special-character and
        // length checks, so submitForm can still reject a form this accepts.
        if (applyData == null) {
            return false;
        }
        if (TextUtils.isEmpty(portraitUrl)) {
            return false;
        }
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        String sexStr = "";
        if (sexAdapter != null) {
            sexStr = sexAdapter.getSelectedSexId();
        }
        try {
            if (!TextUtils.isEmpty(sexStr)) {
                sex = Integer.parseInt(sexStr);
            }
        } catch (Exception e) {

        }
        if (sex < 1 || sex > 3) {
            return false;
        }

        if (TextUtils.isEmpty(cityId)) {
            return false;
        }

        consumeLevel = consumeAdapter != null ? consumeAdapter.getSelectedConsumeId() : consumeLevel;

        if (TextUtils.isEmpty(consumeLevel)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logError("test", "requestCode=" + requestCode + " ,resultCode=" + resultCode + " ,data=" + data);
        // Every result is first passed to imageChooser with the callback listener.
        if (imageChooser != null) {
            imageChooser.onActivityResult(imageChooserListener, requestCode, resultCode, data);
        }
        // For request code 12 with RESULT_OK, the path of the file from createPhotoFile(true) is
        // passed to scanMediaFile and then uploaded through processPortraitPath.
        if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                File file = PhotoManager.getInstance(this).createPhotoFile(true);
                if (file != null) {
                    String takePhotoPath = file.getAbsolutePath();
                    ImageFileUtils.scanMediaFile(SocietyApplication.getAppContext(), takePhotoPath);
                    processPortraitPath(takePhotoPath);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The form's own views are matched by id here.
        switch (view.getId()) {
            case R.id.v_select_portrait://选择头像
                showPictureDialog();
                break;
            case R.id.v_city://点击城市
                showCityDialog();
                break;
            case R.id.tv_submit://提交表单
                submitForm();
                break;
            default:
                break;
        }

        // The picker dialog's views are matched by reference, because they belong to whichever
        // dialog was built last. Each choice closes the dialog first.
        if (view == albumView) {
            /*************************** 从相册获取 ************************/
            CommonUtils.dismissSafely(pictureDialog);
            PhotoManager.getInstance(this).cropPhoto(this, 1, 1, 186, 186);
        } else if (view == takePictureView) {
            /*************************** 拍照获取 ************************/
            CommonUtils.dismissSafely(pictureDialog);
            PhotoManager.getInstance(this).takePhoto(this);
        } else if (view == cancelView) {
            /*************************** 取消 ************************/
            CommonUtils.dismissSafely(pictureDialog);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is read through the CommonUtils helpers from either the saved state or the
        // launch intent. This restores the picks that fillForm later prefers over server data.
        editMode = CommonUtils.getBoolean(savedInstanceState, getIntent(), "is_edit", false);
        portraitUrl = CommonUtils.getString(savedInstanceState, getIntent(), "portrait");
        cityId = CommonUtils.getString(savedInstanceState, getIntent(), "city_id");
        cityName = CommonUtils.getString(savedInstanceState, getIntent(), "city");
        sex = CommonUtils.getInt(savedInstanceState, getIntent(), "sex");
        consumeLevel = CommonUtils.getString(savedInstanceState, getIntent(), "consume_level");
        imageChooser = PhotoManager.getInstance(this);
        //创建加载布局
        loadingLayout = new LayoutControllerBuilder(this).build();
        loadingLayout.setOnRetryListener(new WaitAddFansEditRefreshListener(this));

        setContentView(loadingLayout.createContentView(R.layout.activity_wait_add_fans_edit));

        // initViews must follow setContentView, and loadApplyData must follow initViews so the
        // loaded data finds its views.
        initViews();
        loadApplyData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both network helpers are cancelled, and the loading dialog, picker dialog and city
        // dialog are all dismissed so none outlives the activity.
        if (addFansRequest != null) {
            addFansRequest.cancel();
        }
        if (portraitUploader != null) {
            portraitUploader.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(pictureDialog);
        if (cityDialog != null) {
            cityDialog.dismiss();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
        super.onFailure(task, responseResult);
        if (task == null) {
            return;
        }
        // Failures are routed by task id: 414 shows the error state, while 402 and 6101 show
        // toasts.
        int taskId = task.getId();
        if (taskId == 414) {
            if (loadingLayout != null) {
                loadingLayout.showError();
            }
        } else if (taskId == 402) {
            showShortToast(getString(R.string.wait_add_fans_submit_fail_tip));
        } else if (taskId == 6101) {
            showShortToast(getString(R.string.network_err));
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult responseResult) {
        super.onFinish(task, responseResult);
        // The shared loading dialog is dismissed after every task, whether it succeeded or failed.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean unavailable, OKHttpTask task) {
        super.onNetUnavailable(unavailable, task);
        if (task == null) {
            return;
        }
        int taskId = task.getId();
        // When the network is unavailable, the 414 load shows a no-network state and the other two
        // tasks show a toast.
        if (taskId == 414) {
            if (loadingLayout != null) {
                loadingLayout.showNoNetwork(getString(R.string.no_net_tip));
            }
        } else if (taskId == 402) {
            showShortToast(getString(R.string.no_net_tip));
        } else if (taskId == 6101) {
            showShortToast(getString(R.string.no_net_tip));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_edit", editMode);
        // The portrait and consume level are stored only when non-empty, while sex, city name and
        // city id are always stored.
        if (!TextUtils.isEmpty(portraitUrl)) {
            outState.putString("portrait", portraitUrl);
        }
        outState.putInt("sex", sex);
        outState.putString("city", cityName);
        outState.putString("city_id", cityId);
        // consumeLevel is refreshed from the adapter first, so the latest tag selection is saved.
        consumeLevel = consumeAdapter != null ? consumeAdapter.getSelectedConsumeId() : consumeLevel;
        if (!TextUtils.isEmpty(consumeLevel)) {
            outState.putString("consume_level", consumeLevel);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult responseResult) {
        super.onSuccess(task, responseResult);
        if (task == null) {
            return;
        }
        int taskId = task.getId();
        if (taskId == 414) {
            handleApplyResult(responseResult);
        } else if (taskId == 402) {
            handleSubmitResult(responseResult);
        } else if (taskId == 6101) {
            // For an upload result, only the first entry of the returned list is used as the
            // portrait URL. An empty list or empty entry gives a request-error toast.
            if (responseResult == null) {
                return;
            }
            UploadResultData resultData = (UploadResultData)responseResult.resultObj;
            if (resultData == null || !resultData.isSuccess()) {
                showShortToast(getString(R.string.request_err));
                return;
            }
            ArrayList<String> path = resultData.getData();
            if (path == null || path.size() < 1
                    || TextUtils.isEmpty(path.get(0))) {
                showShortToast(getString(R.string.request_err));
                return;
            }
            portraitUrl = path.get(0);
            // portraitUrl is set before updateSubmitState, so the button sees the new portrait.
            // The image is loaded with the application context.
            updateSubmitState();
            String url = portraitUrl;
            if (portraitView != null) {
                ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(url, portraitView, ImageLoaderHelper.createDisplayOptions(R.drawable.shape_gray_image));
            }
        }
    }
}
