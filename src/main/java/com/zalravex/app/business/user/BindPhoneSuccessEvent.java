package com.zalravex.app.business.user;

/**
 * Posted when a phone number has been bound to the account.
 */
public class BindPhoneSuccessEvent {
}
