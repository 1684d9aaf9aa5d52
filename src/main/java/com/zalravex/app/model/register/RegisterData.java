package com.zalravex.app.model.register;

import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.login.UserLoginInfo;
import java.io.Serializable;

/**
 * Response of user/register; data is the registered user.
 */
public class RegisterData extends BaseResult implements Serializable {

    private UserLoginInfo data;

    public UserLoginInfo getData() {
        return data;
    }
}
