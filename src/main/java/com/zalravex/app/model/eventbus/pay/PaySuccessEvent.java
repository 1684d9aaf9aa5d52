package com.zalravex.app.model.eventbus.pay;

import java.io.Serializable;

/**
 * Has no fields, so subscribers can react only to the event type.
 */
public class PaySuccessEvent implements Serializable {
}
