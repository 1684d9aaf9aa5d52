package com.zalravex.app.common.view.wheel_view.adapter;

/**
 * Base of the wheel adapters.
 */
public abstract class BaseWheelAdapter implements WheelViewAdapter {
}
