package com.zalravex.app.business.home.event;

/**
 * Posted when material pictures were shared.
 */
public class ShareSuccessEvent {
}
