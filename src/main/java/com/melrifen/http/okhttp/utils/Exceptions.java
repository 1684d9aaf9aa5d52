/*
 * Formats msg with params via String.format and always throws IllegalArgumentException.
 */
package com.melrifen.http.okhttp.utils;

public class Exceptions {
    public static void illegalArgument(String msg, Object... params) {
        throw new IllegalArgumentException(String.format(msg, params));
    }
}
