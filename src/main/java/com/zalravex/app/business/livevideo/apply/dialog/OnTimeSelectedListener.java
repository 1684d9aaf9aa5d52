/*
 * Callback that receives the picked date text and an "HH:mm" time.
 */
package com.zalravex.app.business.livevideo.apply.dialog;

public interface OnTimeSelectedListener {

    void onTimeSelected(String data,String time);
}
