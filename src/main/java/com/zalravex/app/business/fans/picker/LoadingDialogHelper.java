/*
 * Keeps one shared loading dialog. getInstance lazily creates the single helper, and showLoading
 * closes any dialog already showing before opening a new one that cannot be cancelled.
 * dismissLoading closes the dialog and drops the reference.
 */
package com.zalravex.app.business.fans.picker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.zalravex.app.R;

public class LoadingDialogHelper {
    private static LoadingDialogHelper instance = null;
    private Dialog dialog = null;

    public static LoadingDialogHelper getInstance() {
        if(null == instance) {
            synchronized (LoadingDialogHelper.class) {
                if (null == instance) {
                    instance = new LoadingDialogHelper();
                }
            }
        }

        return instance;
    }

    public void showLoading(Context ctx,String desc) {
        dismissLoading();
        // dismissLoading has just set dialog to null, so this branch always runs and a new Dialog
        // is built from ctx.
        if (null == this.dialog || null != ctx) {
            this.dialog = new Dialog(ctx, R.style.MyDialog);
        }

        this.dialog.setContentView(R.layout.dialog_active_add_fans_loading);
        // An empty desc keeps the tip text from the layout.
        if(!TextUtils.isEmpty(desc)){
            TextView tv = (TextView) this.dialog.findViewById(R.id.tv_tip);
            tv.setText(desc);
        }
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    public void dismissLoading() {
        // Errors from dismiss are swallowed; the reference is cleared either way.
        try {
            if (null != this.dialog) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            this.dialog = null;
        }

    }
}
