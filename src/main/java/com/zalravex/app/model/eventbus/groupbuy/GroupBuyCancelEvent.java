package com.zalravex.app.model.eventbus.groupbuy;

/**
 * Posted to stop the running countdown timers (seckill list rows, order detail).
 */
public class GroupBuyCancelEvent {
}
