/*
 * Builds a consent row in code. bind clears the container and adds a check box with the given
 * state and listener, then a link text that opens the terms page in WebViewerActivity. isChecked
 * reads the box from the last successful bind, and destroy detaches its listener.
 */
package com.zalravex.app.common.view.agreement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalravex.app.AppUrls;
import com.zalravex.app.base.activity.WebViewerActivity;

/**
 * Puts the "I agree to the user agreement" check box into a container; the agreement's name
 * opens its page.
 */
public class AgreementHelper {
    private CheckBox checkBox;

    public void bind(View container, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        // A view that is not a ViewGroup cannot hold children, so nothing is built and any box
        // from an earlier bind stays in use.
        if (!(container instanceof ViewGroup)) {
            return;
        }
        final Context context = container.getContext();
        ViewGroup group = (ViewGroup) container;
        // Clearing first lets bind run again without duplicating the row.
        group.removeAllViews();
        checkBox = new CheckBox(context);
        checkBox.setText("我已阅读并同意");
        checkBox.setTextColor(0xff999999);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(listener);
        group.addView(checkBox);
        TextView link = new TextView(context);
        link.setText("《用户协议》");
        link.setTextColor(0xff2196f3);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(WebViewerActivity.createIntent(context, "用户协议", AppUrls.TERMS_URL));
            }
        });
        group.addView(link);
    }

    public boolean isChecked() {
        // False before any successful bind and after destroy.
        return checkBox != null && checkBox.isChecked();
    }

    public void destroy() {
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(null);
            checkBox = null;
        }
    }
}
