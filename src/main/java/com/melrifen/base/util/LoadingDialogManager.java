/*
 * Tracks one loading dialog through a process-wide singleton. Each showLoading call first
 * dismisses the dialog it holds, then builds a new one from the shared style and layout resources.
 * The message variant shows the dialog and then writes its text into the first TextView in the
 * content. dismiss drops the reference, so the next call starts clean.
 */
package com.melrifen.base.util;

import android.app.Dialog;
import android.content.Context;

import com.melrifen.base.LayoutResources;
import com.melrifen.base.StyleResources;

public class LoadingDialogManager {


    private static LoadingDialogManager instance = null;

    private Dialog dialog = null;

    /**
     * The outer check skips the lock once the instance exists; the inner check, under the lock,
     * keeps two threads from both creating one.
     */
    public static LoadingDialogManager getInstance() {
        if (instance == null) {
            synchronized (LoadingDialogManager.class) {
                if (instance == null) {
                    instance = new LoadingDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开启一个加载对话框
     */
    public void showLoading(Context context) {
        if (context != null) {
            showLoading(context, true);
        }
    }

    public void showLoading(Context context, boolean cancelable) {
        // 写上一段代码 关闭之前开启 没关闭的Dialog
        dismiss();
        // 然后在开启下一个Dialog
        if (context != null) {
            // With a null context the old dialog is still dismissed and dialog stays null, so
            // nothing is shown.
            dialog = new Dialog(context, StyleResources.jbf_processdlg_loading);
            dialog.setContentView(LayoutResources.default_loading);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            try {
                // 忽略显示时的异常
                dialog.show();
            } catch (Exception e) {

            }
        }
    }


    /**
     * Loading dialog with a message under the spinner (an empty message shows none).
     */
    public void showLoading(Context context, String message, boolean cancelable) {
        showLoading(context, cancelable);
        if (dialog != null && message != null && message.length() > 0) {
            // findText searches depth first in child order, so the message goes into the layout's
            // first TextView; if the layout has none, the message is dropped.
            android.view.View content = dialog.findViewById(android.R.id.content);
            android.widget.TextView text = findText(content);
            if (text != null) {
                text.setText(message);
            }
        }
    }

    private static android.widget.TextView findText(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void dismiss() {
        try {
            if (dialog != null) {
                // 调用到这里的时候 说明 loading 会 被 关闭
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {

        }
    }


}
