/*
 * Lets an object expose the CookieStore it uses.
 */
package com.melrifen.http.okhttp.cookie.store;

public interface HasCookieStore {
    CookieStore getCookieStore();
}
