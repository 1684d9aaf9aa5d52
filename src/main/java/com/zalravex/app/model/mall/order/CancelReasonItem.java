package com.zalravex.app.model.mall.order;

import java.io.Serializable;

public class CancelReasonItem implements Serializable {
}
