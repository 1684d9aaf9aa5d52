/*
 * Serializable type with no fields or methods; it holds no data.
 */
package com.zalravex.app.model.pay.cashier.task;

import java.io.Serializable;

public class TaskPacakageItem implements Serializable {
}
