/*
 * Keeps the minimum price field in decimal form as the user types: at most two digits after the
 * dot, a lone dot becomes "0.", and a leading zero may only be followed by a dot.
 */
package com.zalravex.app.business.livevideo.lauch;

import android.text.Editable;
import android.text.TextWatcher;

class FirstPriceTextWatcher implements TextWatcher {
   final LiveGoodsSearchFragment fragment;

   FirstPriceTextWatcher(LiveGoodsSearchFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void afterTextChanged(Editable s) {
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      if(s.toString().contains(".")) {
         // Digits after the dot are the length minus one minus the dot index; for "12.345" that is
         // 6 - 1 - 2 = 3, so the text is cut to "12.34" and the caret moved to its end.
         if(s.length() - 1 - s.toString().indexOf(".") > 2) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            this.fragment.priceMinInput.setText(s);
            this.fragment.priceMinInput.setSelection(s.length());
            this.fragment.showToast("只能输入两位小数");
         }
      }

      // substring(0) returns the whole trimmed text, so only a lone "." matches and becomes "0."
      // with the caret after it.
      if(s.toString().trim().substring(0).equals(".")) {
         s = "0" + s;
         this.fragment.priceMinInput.setText(s);
         this.fragment.priceMinInput.setSelection(2);
      }

      // For "05" the field is cut back to "0", while "0.5" is kept.
      if(s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
         this.fragment.priceMinInput.setText(s.subSequence(0, 1));
         this.fragment.priceMinInput.setSelection(1);
      }
   }
}
