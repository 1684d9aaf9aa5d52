/*
 * Callback that PwdEditText runs with the full text once six characters are typed.
 */
package com.zalravex.app.business.set_pay_password.widget;

/**
 * 描述：输入完成的接口
 */
public interface OnInputFinishListener {
	void onInputFinish(String str);
}
