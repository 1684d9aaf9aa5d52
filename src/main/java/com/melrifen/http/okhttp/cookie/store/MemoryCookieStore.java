/*
 * Keeps cookies in memory in a map keyed by URL host, so every URL on the same host shares one
 * list whatever its path or scheme. add merges new cookies into that list after removing stored
 * cookies with a matching name. get creates and stores an empty list for an unknown host and
 * returns the live list, so edits a caller makes to it change the store. No method synchronizes
 * access.
 */
package com.melrifen.http.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {
    private final HashMap<String, List<Cookie>> allCookies = new HashMap<String, List<Cookie>>();


    @Override
    public void add(HttpUrl uri, List<Cookie> cookies) {
        List<Cookie> host = get(uri);

        Iterator<Cookie> iter1 = cookies.iterator();

        // drop stored cookies that the new ones replace by name
        while (iter1.hasNext()) {
            String name = iter1.next().name();
            Iterator<Cookie> iter2 = host.iterator();

            while (name != null && iter2.hasNext()) {
                String hostName = iter2.next().name();
                if (hostName != null && name.equals(hostName)) {
                    try {
                        iter2.remove();
                    }catch (Exception e){}
                }
            }
        }

        // The new cookies are appended only after the loop, so cookies in the incoming list that
        // share a name are all kept.
        host.addAll(cookies);
    }

    @Override
    public List<Cookie> get(HttpUrl uri) {
        List<Cookie> ret = allCookies.get(uri.host());
        if (ret == null) {
            ret = new ArrayList<Cookie>();
            allCookies.put(uri.host(), ret);
        }
        return ret;
    }

    @Override
    public List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<Cookie>();
        // Builds a fresh list on each call, so edits to the returned list leave the store
        // unchanged.
        for (String host : allCookies.keySet()) {
            cookies.addAll(allCookies.get(host));
        }
        return cookies;
    }

    @Override
    public boolean remove(HttpUrl uri, Cookie cookie) {
        // For an unknown host this is null; the NullPointerException from remove is caught and
        // false is returned.
        List<Cookie> host = allCookies.get(uri.host());
        if (cookie != null) {
            try {
                return host.remove(cookie);
            } catch (Exception e) {
            }
        }

        return false;
    }

    @Override
    public boolean removeAll() {
        allCookies.clear();
        return true;
    }
}
