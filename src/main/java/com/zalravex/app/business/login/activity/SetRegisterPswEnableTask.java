/*
 * Re-enables the register button of the set-register-password activity when run, doing nothing if
 * the button has not been set.
 */
package com.zalravex.app.business.login.activity;

class SetRegisterPswEnableTask implements Runnable {
    final SetRegisterPswActivity activity;
    
    SetRegisterPswEnableTask(SetRegisterPswActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (activity.registerButton != null) {
            activity.registerButton.setEnabled(true);
        }
    }
}
