/*
 * Keeps the quantity field of SkuSelectDialog, its shared count and the plus and minus buttons in
 * step with what the user types. onTextChanged normalises the text and writes it back into the
 * field, which fires this watcher again. afterTextChanged then compares the typed number with the
 * dialog's stock to set the add icon, enable or disable minus, and warn when the stock is
 * exceeded.
 */
package com.zalravex.app.business.mall.goodsdetail.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

/**
 * 文本输入监听器
 */
class QuantityTextWatcher implements TextWatcher {
    final SkuSelectDialog dialog;

    QuantityTextWatcher(SkuSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        try {
            // Empty text counts as 1. Text that does not parse as an int, such as a value past
            // Integer.MAX_VALUE, throws and leaves the buttons as they were.
            int count = 1;
            if (!TextUtils.isEmpty(text)) {
                count = Integer.valueOf(text);
            }
            /**
             * 如果输入数量大于库存 提示
             */
            if (count > dialog.stock) {
                dialog.addButton.setImageResource(R.drawable.icon_add_n);
                dialog.reduceButton.setEnabled(count > 1);
                ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.goods_detail_no_enough_stock), Toast.LENGTH_SHORT);
            } else if (count == dialog.stock) {
                dialog.addButton.setImageResource(R.drawable.icon_add_n);
                dialog.reduceButton.setEnabled(count > 1);
            } else if (count <= 1) {
                dialog.reduceButton.setEnabled(false);
                dialog.addButton.setImageResource(R.drawable.icon_goods_add_h);
            } else {
                dialog.reduceButton.setEnabled(true);
                dialog.addButton.setImageResource(R.drawable.icon_goods_add_h);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (TextUtils.isEmpty(s)) {
            // Refilling the field with "1" re-enters this method, which then sets count to 1 on
            // the branch below if it differs.
            dialog.countEdit.setText("1");
            dialog.countEdit.setSelection(1);
        } else {// 经过该处理可以实时改变界面上的数据
            try {
                int inputNum = Integer.parseInt(s.toString().trim());
                // Writing the text back below re-enters this method, and this equality check ends
                // that loop once count already matches the text.
                if (inputNum == dialog.count) {
                    return;
                }
                // Zero or a negative number, e.g. "0" with stock 5, becomes 1. A number above
                // stock is kept, so the dialog's count > stock checks can refuse it.
                if (inputNum <= dialog.stock && inputNum <= 1) {
                    inputNum = 1;
                    s = String.valueOf(inputNum);
                }
                dialog.count = inputNum;
                dialog.countEdit.setText(s);
                dialog.countEdit.setSelection(s.length());
            } catch (Exception e) {
                e.printStackTrace();
                // A number too long for an int is more than the stock, which the buttons refuse.
                String digits = s.toString().trim();
                if (!digits.isEmpty() && TextUtils.isDigitsOnly(digits)) {
                    dialog.count = dialog.stock + 1;
                }
            }
        }
    }
}
