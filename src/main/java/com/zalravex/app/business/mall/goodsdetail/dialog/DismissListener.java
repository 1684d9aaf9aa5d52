/*
 * Receives the currently selected value ids when the dialog is closed or backed out of.
 */
package com.zalravex.app.business.mall.goodsdetail.dialog;

import java.util.ArrayList;

public interface DismissListener {
    void onDismiss(ArrayList<String> attrIds);
}
