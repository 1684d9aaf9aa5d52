package com.zalravex.app.business.classroom.im;

/**
 * <p>管理员联系页</p>
 */
public class AdminChatActivity extends FounderChatActivity {

}
