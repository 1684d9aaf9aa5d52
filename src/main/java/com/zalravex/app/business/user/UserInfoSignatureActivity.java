/*
 * Lets the user edit a personal signature of up to 30 characters and send it to the server. The
 * starting text comes from the "signature" extra or saved state and prefills the field, and a
 * SignatureTextWatcher is attached to it. The action-bar OK button calls saveSignature, which
 * sends an update request. Its response, handled as task 5902, either shows an error toast or
 * returns RESULT_OK and closes the screen.
 */
package com.zalravex.app.business.user;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.user.api.UserApi;
import com.zalravex.app.model.CommonDataResult;

public class UserInfoSignatureActivity extends BaseActivity implements View.OnClickListener{

	private EditText signatureEdit;
	/**
	 * Character counter, initialized to "0/30" before any text is set.
	 */
	TextView countText;
	private UserApi updateTask;
	// colors of the character counter
	private int highlightColor;
	private int normalColor;
	/**
	 * Starting signature from the intent or saved state. Typing does not change it, so
	 * onSaveInstanceState stores this original value, not the edited text.
	 */
	private String signature = "";
	private TextView saveButton;

	public static Intent createIntent(Context context, String signature) {
		Intent it = new Intent(context, UserInfoSignatureActivity.class);
		it.putExtra("signature", signature);
		return it;
	}

	/**
	 * saveButton is created only when an action bar helper exists, and onClick matches it by
	 * identity. The field is prefilled after the watcher is attached, so the watcher sees the
	 * initial text as well.
	 */
	private void initViews() {
		if (getActionBarHelper() != null) {
			getActionBarHelper().setTitle(getString(R.string.user_info_signature_title));
			getActionBarHelper().setLeftVisible(true);
			saveButton = new TextView(this);
			saveButton.setTextSize(15);
			saveButton.setTextColor(getResources().getColor(R.color.text_color_green));
			saveButton.setText(getString(R.string.ok));
			saveButton.setOnClickListener(this);
			getActionBarHelper().setRightView(saveButton);
		}
		
		Resources res = getResources();
		highlightColor = res.getColor(R.color.red);
		normalColor = res.getColor(R.color.text_color_2);
		
		signatureEdit = (EditText) findViewById(R.id.et_signature);
		countText = (TextView) findViewById(R.id.tv_count);

		// Input is capped at 30 characters here, which matches the length check in saveSignature
		// and the counter's denominator.
		signatureEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(30) });
		countText.setText("0"+"/"+30);
		signatureEdit.addTextChangedListener( new SignatureTextWatcher(this));
		
		if (!TextUtils.isEmpty(signature)) {
			signatureEdit.setText(signature);
		}
	}

	/**
	 * The text is trimmed before the length check, so surrounding spaces are never sent. Every
	 * other field of the update call is passed as an empty string or -1, and only the signature
	 * carries a value.
	 */
	private void saveSignature() {
		String signature = signatureEdit.getText().toString().trim();
		if (signature.length() > 30) {
			showShortToast(getString(R.string.user_info_signature_hint2));
		} else {
			LoadingDialogManager.getInstance().showLoading(UserInfoSignatureActivity.this);
			if (updateTask == null) {
				updateTask = new UserApi(UserInfoSignatureActivity.this, instanceTag);
			}
			updateTask.updateUserInfo(UserSession.getInstance().getUserId(), "", -1, "", -1L, "", signature, httpCallback);
		}
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
		if (v == saveButton) {
			saveSignature();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, which prefills the field from this value.
		signature = CommonUtils.getString(savedInstanceState, getIntent(), "signature");
		setContentView(R.layout.activity_edit_user_info_signature);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(updateTask != null){
			updateTask.cancel();
		}
		LoadingDialogManager.getInstance().dismiss();
	}

	@Override
	public void onFailure(OKHttpTask task, OKResponseResult errorResult) {
		super.onFailure(task, errorResult);
		if (task != null && task.getId() == 5902) {
			showShortToast(getString(R.string.network_err));
		}
	}

	@Override
	public void onFinish(OKHttpTask task, OKResponseResult result) {
		super.onFinish(task, result);
		LoadingDialogManager.getInstance().dismiss();
	}

	@Override
	public void onNetUnavailable(boolean is, OKHttpTask task) {
		super.onNetUnavailable(is, task);
		if (task != null && task.getId() == 5902) {
			showShortToast(getString(R.string.no_net_tip));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (!TextUtils.isEmpty(signature)) {
			outState.putString("signature", signature);
		}
	}

	/**
	 * A null body shows the update-fail tip, and an unsuccessful one shows the server message.
	 * Only success sets RESULT_OK and finishes. A null result shows nothing.
	 */
	@Override
	public void onSuccess(OKHttpTask task, OKResponseResult result) {
		super.onSuccess(task, result);
		if (task != null && task.getId() == 5902) {
			if (result != null) {
				CommonDataResult r = (CommonDataResult) result.resultObj;
				if (r == null) {
					showShortToast(getString(R.string.user_info_update_fail_tip));
				} else if (!r.isActionSuccess()) {
					showShortToast(r.getMsg());
				} else {
					setResult(RESULT_OK);
					finish();
				}
			}
		}
	}

}
