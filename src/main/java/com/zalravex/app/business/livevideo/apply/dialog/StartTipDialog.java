/*
 * Shows a tip dialog with a title and OK and cancel buttons from the dialog_apply_start_tip
 * layout; the caller configures it through chainable setters that each return the same dialog,
 * then calls show.
 */
package com.zalravex.app.business.livevideo.apply.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalravex.app.R;

public class StartTipDialog extends Dialog {
    private TextView navText;
    private TextView titleText;
    private Button okButton;
    private Button cancelButton;

    public StartTipDialog(Context context, int theme) {
        // The theme argument is ignored; the dialog always uses R.style.MyDialog.
        super(context, R.style.MyDialog);

        setContentView(R.layout.dialog_apply_start_tip);

        navText = (TextView) findViewById(R.id.tv_nav);
        titleText = (TextView) findViewById(R.id.tv_title);

        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
    }

    /**
     * A null listener leaves any earlier handler in place, and none is set by default, so a button
     * does nothing until a listener is given.
     */
    public StartTipDialog setOnOkClickListener(View.OnClickListener listener) {
        if(listener != null){
            okButton.setOnClickListener(listener);
        }
        return this;
    }

    public StartTipDialog setTitleText(CharSequence title){
        // A null or empty title keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        return this;
    }

    public StartTipDialog setOnCancelClickListener(View.OnClickListener listener){
        if(listener != null){
            cancelButton.setOnClickListener(listener);
        }
        return  this;
    }

    /**
     * Unlike setTitleText, any value, including null or empty, is applied as given.
     */
    public StartTipDialog setOkText(CharSequence title){
        okButton.setText(title);
        return  this;
    }

    public StartTipDialog setCancelText(CharSequence title){
        cancelButton.setText(title);
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

}
