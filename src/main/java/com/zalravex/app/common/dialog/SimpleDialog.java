/*
 * Builds a message dialog with an optional title and up to two buttons, sized to 80% of the screen
 * width. The setters only store text and listeners and return the dialog for chaining. show() then
 * reads what was set and decides which views appear, the message height, the cancel color and the
 * button backgrounds. Text must therefore be set before show() for the layout to match it.
 */
package com.zalravex.app.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;

public class SimpleDialog extends Dialog {
	private TextView titleView;
	private TextView messageView;
	private Button okButton;
	private Button cancelButton;
	private View cancelSeparator;
	/**
	 * This flag becomes true only after setTitleText receives non-empty text, and show() reads it.
	 */
	private boolean hasTitle;
	private boolean hasOkListener;
	private boolean hasCancelListener;

	public SimpleDialog(Context context, int theme) {
		super(context, R.style.MyDialog);

		setContentView(R.layout.dialog_simple);

		LinearLayout dlgRoot = (LinearLayout) findViewById(R.id.dlg_root);
		// The cast assumes dlg_root's parent is a FrameLayout, otherwise it throws
		// ClassCastException.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dlgRoot.getLayoutParams();
		layoutParams.width = (int) (CommonUtils.getScreenWidth(context) * 0.8);
		dlgRoot.setLayoutParams(layoutParams);

		titleView = (TextView) findViewById(R.id.jbf__sd_title);
		messageView = (TextView) findViewById(R.id.jbf__sd_message);
		okButton = (Button) findViewById(R.id.jbf__sd_ok);
		cancelButton = (Button) findViewById(R.id.jbf__sd_cancel);
		cancelSeparator = findViewById(R.id.jbf__sd_separator_cancel);
	}

	public SimpleDialog setOkListener(View.OnClickListener listener) {
		if (listener != null) {
			hasOkListener = true;
			okButton.setOnClickListener(listener);
		}
		return this;
	}

	public SimpleDialog setTitleText(CharSequence title) {
		// Null or empty titles leave hasTitle false, so show() hides the title view.
		if (!TextUtils.isEmpty(title)) {
			hasTitle = true;
			titleView.setText(title);
		}
		return this;
	}

	public SimpleDialog setCancelListener(View.OnClickListener listener) {
		if (listener != null) {
			hasCancelListener = true;
			cancelButton.setOnClickListener(listener);
		}
		return this;
	}

	public SimpleDialog setMessage(CharSequence msg) {
		messageView.setText(msg);
		return this;
	}

	public SimpleDialog setOkText(CharSequence text) {
		okButton.setText(text);
		return this;
	}

	public SimpleDialog setCancelText(CharSequence cancel) {
		cancelButton.setText(cancel);
		return this;
	}

	@Override
	public void show() {
		// Without a title the message is centered with an 80dp minimum height, and with a title it
		// uses 59dp.
		if (!hasTitle) {
			titleView.setVisibility(View.GONE);
			messageView.setGravity(Gravity.CENTER);
			messageView.setMinHeight(CommonUtils.dpToPxSafe(getContext(), 80.0F));
		} else {
			titleView.setVisibility(View.VISIBLE);
			messageView.setMinHeight(CommonUtils.dpToPxSafe(getContext(), 59.0F));
		}

		// Text that holds only spaces trims to empty and counts as no OK button. In that case the
		// OK button and its separator are hidden, and the lone cancel button is colored pink
		// instead of gray.
		String okText = okButton.getText().toString().trim();
		if (TextUtils.isEmpty(okText)) {
			cancelSeparator.setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);
			cancelButton.setTextColor(getContext().getResources().getColor(R.color.pink));
		} else {
			cancelButton.setTextColor(getContext().getResources().getColor(R.color.gray));
			cancelSeparator.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.VISIBLE);
		}

		// Cancel visibility follows its own text, so if both texts are empty both buttons are
		// hidden.
		String cancelText = cancelButton.getText().toString().trim();
		if (TextUtils.isEmpty(cancelText)) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
		}

		// When only one button, or none, is visible, both get the center background. Side
		// backgrounds are used only when both buttons show.
		if (okButton.getVisibility() == View.GONE || cancelButton.getVisibility() == View.GONE) {
			okButton.setBackgroundResource(R.drawable.selector_sdl_button_center);
			cancelButton.setBackgroundResource(R.drawable.selector_sdl_button_center);
		} else {
			okButton.setBackgroundResource(R.drawable.selector_sdl_button_right);
			cancelButton.setBackgroundResource(R.drawable.selector_sdl_button_left);
		}
		super.show();
	}

}
