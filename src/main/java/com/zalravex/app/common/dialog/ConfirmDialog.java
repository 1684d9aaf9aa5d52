/*
 * Shows a two-button confirmation box whose width is 90% of the screen. The constructor inflates
 * dialog_common and looks up the message view and both buttons. The setters return the dialog so
 * calls can be chained before show().
 */
package com.zalravex.app.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;

public class ConfirmDialog extends Dialog {
	private TextView      messageView;
	private Button        okButton;
	private Button        cancelButton;
	private boolean       okListenerSet     = true;
	private boolean       cancelListenerSet = true;

	/**
	 * The theme argument is not read, because R.style.MyDialog is always passed to the superclass.
	 */
	public ConfirmDialog(Context context, int theme) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_common);

		LinearLayout dlgRoot = (LinearLayout) findViewById(R.id.dlg_root);
		// The cast works only while dlg_root sits in a FrameLayout parent, and any other parent
		// type would throw ClassCastException here.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dlgRoot.getLayoutParams();
		layoutParams.width = (int) (CommonUtils.getScreenWidth(context) * 0.9);
		dlgRoot.setLayoutParams(layoutParams);

		messageView = (TextView) findViewById(R.id.tv_dialog_msg);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
	}

	/**
	 * A null listener is ignored, so the button keeps whatever listener it already had.
	 */
	public ConfirmDialog setOkListener(View.OnClickListener listener) {
		if (listener != null) {
			okListenerSet = true;
			okButton.setOnClickListener(listener);
		}
		return this;
	}

	public ConfirmDialog setMessage(CharSequence msg) {
		messageView.setText(msg);
		return this;
	}

	public ConfirmDialog setCancelListener(View.OnClickListener listener) {
		if (listener != null) {
			cancelListenerSet = true;
			cancelButton.setOnClickListener(listener);
		}
		return this;
	}

	public ConfirmDialog setOkText(CharSequence text) {
		okButton.setText(text);
		return this;
	}

	public ConfirmDialog setCancelText(CharSequence cancel) {
		cancelButton.setText(cancel);
		return this;
	}

	@Override
	public void show() {
		super.show();
	}

}
