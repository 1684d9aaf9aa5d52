/*
 * Builds numeric IDs from the current date and time to the second, then a five-digit counter that
 * wraps after 99999, under one class lock.
 */
package com.zalravex.app.common.util;

import java.util.Date;

public class IdGenerator {

    private static Date date = new Date();
    private static StringBuilder builder = new StringBuilder();
    private static int counter = 0;

    public synchronized static long nextId() {
        if (counter > 99999) {
            counter = 0;
        }
        builder.delete(0, builder.length());
        date.setTime(System.currentTimeMillis());
        return Long.parseLong(String.format("%1$tY%1$tm%1$td%1$tk%1$tM%1$tS%2$05d", date, counter++));
    }
}
