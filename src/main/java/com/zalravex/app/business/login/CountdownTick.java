/*
 * Performs one second of an SmsCountdown on the UI thread through the owner's fields: it lowers
 * secondsLeft and shows it, and at zero stops the timer, re-enables the view, picks the idle text
 * and clears the stored send time.
 */
package com.zalravex.app.business.login;

import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class CountdownTick implements Runnable {

    final CountdownTask task;

    CountdownTick(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Checked again because release may null the TextView between the Timer posting this and
        // the UI thread running it.
        if (task.owner.textView != null) {
            --task.owner.secondsLeft;
            if (task.owner.secondsLeft > 0) {
                task.owner.textView.setTextColor(task.owner.context.getResources().getColor(R.color.text_color_2));
                task.owner.textView.setText(String.format(task.owner.runningFormat, task.owner.secondsLeft));
            } else {
                // 重置计时器
                task.owner.textView.setEnabled(true);
                if (task.owner.task != null) {
                    task.owner.task.cancel();
                    task.owner.task = null;
                }

                if (task.owner.timer != null) {
                    task.owner.timer.cancel();
                    task.owner.timer = null;
                }

                // retryCount above 1 means a stored countdown was resumed more than once; then the
                // plain idle text is shown, otherwise the green get-code-again text.
                if (task.owner.retryCount > 1) {
                    task.owner.textView.setTextColor(task.owner.context.getResources().getColor(R.color.text_color_2));
                    task.owner.textView.setText(task.owner.idleText);
                } else {
                    task.owner.textView.setTextColor(task.owner.context.getResources().getColor(R.color.text_color_green));
                    task.owner.textView.setText(SocietyApplication.getAppContext().getResources().getString(R.string.register_get_code_again));
                }
                // -1 marks no pending countdown, so a later startCountdown(false) shows the idle
                // state instead of resuming.
                task.owner.saveLastSentTime(-1);
            }
        }
    }
}
