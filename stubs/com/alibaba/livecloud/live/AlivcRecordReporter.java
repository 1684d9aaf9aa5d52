// Stand-in for the Alibaba live push SDK (not served by the registries): push statistics by key.
package com.alibaba.livecloud.live;

import java.util.HashMap;
import java.util.Map;

public class AlivcRecordReporter {
    final Map<Integer, Long> values = new HashMap<Integer, Long>();

    public synchronized int getInt(int key) {
        Long value = values.get(key);
        return value == null ? 0 : value.intValue();
    }

    public synchronized long getLong(int key) {
        Long value = values.get(key);
        return value == null ? 0L : value;
    }

    synchronized void clear() {
        values.clear();
    }

    synchronized void put(int key, long value) {
        values.put(key, value);
    }
}
