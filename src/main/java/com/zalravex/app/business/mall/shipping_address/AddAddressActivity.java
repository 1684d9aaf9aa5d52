/*
 * Form screen that creates a new shipping address or edits an existing one, then returns RESULT_OK
 * to its caller. Callers build the launch intent with createIntent, and onCreate reads the edit
 * flag and item back before initViews sets the title and, in edit mode, fills the fields. The
 * region comes from a RegionPickerPopup that reports through onRegionSelected, and the save button
 * runs saveAddress, which validates the input and sends one of two requests. onSuccess tells the
 * replies apart by task id and closes the screen when the server reports success.
 */
package com.zalravex.app.business.mall.shipping_address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.ToastUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.shipping_address.api.AddAddressApi;
import com.zalravex.app.business.mall.shipping_address.api.UpdateAddressApi;
import com.zalravex.app.business.mall.shipping_address.popup.RegionPickerPopup;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.mall.address.AddressItem;

public class AddAddressActivity extends BaseActivity {
    /**
     * Anchor view for the region popup; it is package-private so CityClickListener can reach it.
     */
    LinearLayout navigateLayout;
    private EditText consigneeEdit;
    private EditText phoneEdit;
    private TextView cityText;
    private EditText detailEdit;
    private Button saveButton;
    /**
     * Created on the first tap of the city field and reused after that.
     */
    RegionPickerPopup regionPopup;
    /**
     * Item being edited, read back in onCreate; in edit mode its address id is sent with the
     * request.
     */
    private AddressItem addressItem;
    /**
     * Both request objects are built lazily on the first save and cancelled in onDestroy if they
     * exist.
     */
    private AddAddressApi addTask;
    private UpdateAddressApi editTask;

    /**
     * Edit Address
     */
    private boolean isEdit = false;
    /**
     * Filled by onRegionSelected. regionId must be non-empty to save, and in edit mode it starts
     * from the item's region, so an unchanged region still passes the check.
     */
    private String provinceId = "", cityId = "",
            regionId = "", regionName = "";

    /**
     * The keys isEdit and address_item are the same ones onCreate and onSaveInstanceState use, so
     * renaming one means renaming all three places.
     */
    public static Intent createIntent(Context context, AddressItem item, boolean isEdit) {
        Intent i = new Intent(context, AddAddressActivity.class);
        i.putExtra("isEdit", isEdit);
        i.putExtra("address_item", item);
        return i;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(isEdit ? getString(R.string.address_edit_title) : getString(R.string.address_add));
        }
        navigateLayout = (LinearLayout) findViewById(R.id.ll_navigate);
        consigneeEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        cityText = (TextView) findViewById(R.id.tv_city);
        detailEdit = (EditText) findViewById(R.id.et_detail_address);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new SaveClickListener(this));
        cityText.setOnClickListener(new CityClickListener(this));

        // Prefill needs both the flag and an item; with isEdit but no item the form stays blank
        // and regionId stays empty until a region is picked.
        if (isEdit && addressItem != null) {
            consigneeEdit.setText(addressItem.getConsignee());
            detailEdit.setText(addressItem.getAddress());
            phoneEdit.setText(addressItem.getMobile());
            cityText.setText(addressItem.getRegionName());
            regionId = addressItem.getRegionId();
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its tip and returns, so the user
     * sees one message at a time. Lengths are counted after trimming: a name of 2 to 15 characters
     * and an address of 7 to 240 characters pass, so the name "Al" is accepted and "A" is not.
     */
    final void saveAddress() {
        String address = detailEdit.getText().toString().trim();
        String name = consigneeEdit.getText().toString().trim();
        String mobile = phoneEdit.getText().toString().trim();
        if (name.length() > 15 || name.length() < 2) {
            showShortToast(getString(R.string.address_tip7));
            return;
        }
        if (!CommonUtils.isMobileNumber(mobile)) {
            showShortToast(getString(R.string.address_tip8));
            return;
        }
        if (TextUtils.isEmpty(regionId)) {
            showShortToast(getString(R.string.address_tip12));
            return;
        }
        if (address.length() < 7 || address.length() > 240) {
            showShortToast(getString(R.string.address_tip6));
            return;
        }
        // Edit mode reads addressItem's id, so it relies on an item having been passed along with
        // isEdit true.
        if (isEdit) {
            if (editTask == null) {
                editTask = new UpdateAddressApi(this, instanceTag);
            }
            // This loading dialog is dismissed in onFinish, onFailure, onNetUnavailable, onSuccess
            // and onDestroy.
            LoadingDialogManager.getInstance().showLoading(this, false);

            editTask.updateAddress(UserSession.getInstance().getUserId(), name, addressItem.getAddressId(), mobile, regionId, address, httpCallback);
        } else {
            if (addTask == null) {
                addTask = new AddAddressApi(this, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(this, false);

            addTask.addAddress(UserSession.getInstance().getUserId(), name, mobile, regionId, address, httpCallback);
        }
    }

    /**
     * Receives the picked region. Only the fields and the city text change here; nothing is sent
     * until the user saves.
     */
    public void onRegionSelected(String provinceId, String cityId, String regionId, String regionName) {
        this.regionId = regionId;
        this.cityId = cityId;
        this.provinceId = provinceId;
        this.regionName = regionName;
        cityText.setText(regionName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated root is cast to LinearLayout, so the layout's root element must stay a
        // LinearLayout.
        View content = LayoutInflater.from(this).inflate(R.layout.activity_add_address, null);
        setContentView((LinearLayout) content);

        // Both values must be read before initViews, which uses them for the title and the
        // prefill.
        addressItem = (AddressItem) CommonUtils.getSerializable(savedInstanceState, getIntent(), "address_item");
        isEdit = CommonUtils.getBoolean(savedInstanceState, getIntent(), "isEdit", false);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog and cancels each request object that was created.
        LoadingDialogManager.getInstance().dismiss();
        if (addTask != null) {
            addTask.cancel();
        }
        if (editTask != null) {
            editTask.cancel();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult error) {
        super.onFailure(task, error);
        LoadingDialogManager.getInstance().dismiss();
        ToastUtils.showToast(this, getString(R.string.network_err), 3);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isUnAvailable, OKHttpTask task) {
        super.onNetUnavailable(isUnAvailable, task);
        LoadingDialogManager.getInstance().dismiss();
        ToastUtils.showToast(this, getString(R.string.request_err), 3);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a true flag is written; when the key is missing, onCreate falls back to its false
        // default.
        if (isEdit) {
            outState.putBoolean("isEdit", isEdit);
        }
        if (addressItem != null) {
            outState.putSerializable("address_item", addressItem);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        CommonDataResult data;
        LoadingDialogManager.getInstance().dismiss();
        // Replies are told apart by task id, and any other id is ignored.
        if (task != null) {
            int id = task.getId();
            if (id == 3101) {
                data = (CommonDataResult) result.resultObj;
                // A null result or a failure flag shows the server's message when there is one,
                // otherwise a generic error, and the form stays open for another try.
                if (data == null || !data.isSuccess()) {
                    if (data != null && data.getMsg() != null) {
                        showShortToast(data.getMsg());
                    } else {
                        showShortToast(getString(R.string.request_err));
                    }
                } else {
                    showShortToast(getString(R.string.request_success));
                    // For this id the three text fields are cleared before the screen finishes
                    // with RESULT_OK.
                    phoneEdit.setText("");
                    consigneeEdit.setText("");
                    detailEdit.setText("");
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (id == 3301) {
                // Same handling as above, but on success the fields are left as they are before
                // finishing.
                data = (CommonDataResult) result.resultObj;
                if (data == null || !data.isSuccess()) {
                    if (data != null && data.getMsg() != null) {
                        showShortToast(data.getMsg());
                    } else {
                        showShortToast(getString(R.string.request_err));
                    }
                } else {
                    showShortToast(getString(R.string.request_success));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }
}
