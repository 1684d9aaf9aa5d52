/*
 * Keeps a whole-number amount typed into an EditText from going above maxValue. After each edit,
 * text that parses above the limit is replaced by maxValue, and the cursor moves to the end. If
 * either bound is left at -1, every check is skipped.
 */
package com.zalravex.app.business.grabredpacket.amount;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class AmountLimitWatcher implements TextWatcher {

	private EditText editText;
	private int minValue = -1;
	private int maxValue = -1;
	
	public AmountLimitWatcher(EditText editText, int minValue, int maxValue) {
		this.editText = editText;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String content = s.toString().trim();
		if (TextUtils.isEmpty(content))
			return ;
		
		if (minValue == -1 || maxValue == -1) {
			return ;
		}
		
		// Text that is not a plain integer, including digit strings too long for an int, parses to
		// 0 and is never clamped.
		int value = 0;
		try {
			value = Integer.parseInt(content);
		} catch (Exception e) {
			value = 0;
		}
		
		// setText runs this watcher again, but the new text equals maxValue, so the second pass
		// stops here. For example, with a max of 200, typing 250 becomes 200 with the cursor after
		// the last 0.
		if (value > maxValue && this.editText != null) {
			content = String.valueOf(maxValue);
			this.editText.setText(content);
			this.editText.setSelection(content.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The check runs here only when the change starts at index 2 or later. Shorter edits are
		// left to afterTextChanged.
		if (start > 1 && minValue != -1 && maxValue != -1) {
			int value = 0;
			try {
				value = Integer.parseInt(s.toString());
			} catch (Exception e) {
				value = 0;
			}
			
			if (value > maxValue) {
				// 超过最大值
				CharSequence tmp = String.valueOf(maxValue);
				if (this.editText != null) {
					this.editText.setText(tmp);
					this.editText.setSelection(tmp.length());
				}
			} 
			else if (value < minValue) {
				// 小于最小值
				CharSequence tmp = String.valueOf(minValue);
				
			}
		}
	}

}
