/*
 * Holds the integer resource identifier used to look up the app_name string.
 */
package com.melrifen.http;

public final class R$string {

    public static final int app_name = 2131231356;
}
