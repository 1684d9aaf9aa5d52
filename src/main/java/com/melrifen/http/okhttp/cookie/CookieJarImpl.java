/*
 * Adapts a CookieStore to OkHttp's CookieJar: cookies from responses are added to the store, and
 * cookies for a request are read back from it by url.
 */
package com.melrifen.http.okhttp.cookie;

import com.melrifen.http.okhttp.cookie.store.CookieStore;
import com.melrifen.http.okhttp.cookie.store.HasCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * CookieJar over a CookieStore.
 */
public class CookieJarImpl implements CookieJar, HasCookieStore {
    private final CookieStore cookieStore;

    public CookieJarImpl(CookieStore cookieStore) {
        // Rejects null at construction, so later calls never need a null check.
        if (cookieStore == null) {
            throw new IllegalArgumentException("cookieStore can not be null.");
        }
        this.cookieStore = cookieStore;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }

    @Override
    public CookieStore getCookieStore() {
        // Returns the same store the jar uses, so changes made through it affect later requests.
        return cookieStore;
    }
}
