/*
 * Copies a stream into another in 4 KB chunks until read returns -1, and returns the number of
 * bytes copied; neither stream is closed here.
 */
package com.melrifen.base.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流操作工具类
 *
 */
public class StreamUtils {
    public static long copyStream(InputStream input, OutputStream output)
            throws IOException {
        long count = 0;
        int n = 0;
        byte[] buffer = new byte[1024 * 4];
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
