package com.zalravex.app.common.util;

import com.zalravex.app.model.redpacket.RedPacketData;

/**
 * The red packet just opened, handed from the open screen to the info screen.
 */
public class RedPacketCache {
    private static final RedPacketCache instance = new RedPacketCache();
    private RedPacketData cached;

    public static RedPacketCache getInstance() {
        return instance;
    }

    public void save(RedPacketData data) {
        this.cached = data;
    }

    public RedPacketData getCached() {
        return cached;
    }

    public void clear() {
        cached = null;
    }
}
