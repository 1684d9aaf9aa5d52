package com.zalravex.app.model.eventbus;

import java.io.Serializable;

/**
 * 首页滚动
 */
public class HomeScrollEvent implements Serializable {
}
