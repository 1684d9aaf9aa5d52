/*
 * Turns a "78sapp" URI into a map holding its scheme, its host, its raw encoded query and each
 * query parameter, and returns null for any other input.
 */
package com.zalravex.app.common.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 解析 deep link 参数
 */
public class DeepLinkParser {

    /**
     * Returns null for an empty string or for any scheme other than "78sapp", which is compared
     * ignoring case. A matching URI always yields a map, even with no query, because the three
     * fixed entries are added first.
     */
    public static HashMap<String, String> parseSchemeParams(String uriString) {
        HashMap<String, String> ret = null;
        if (!TextUtils.isEmpty(uriString)) {
            Uri uri = Uri.parse(uriString);
            if (uri != null) {
                String scheme = uri.getScheme();
                if ("78sapp".equalsIgnoreCase(scheme)) {
                    HashMap<String, String> params = new HashMap<String, String>();

                    String host = uri.getHost();
                    String encodedQuery = uri.getEncodedQuery();
                    params.put("scheme", scheme);
                    params.put("host", host);
                    params.put("encodeQuery", encodedQuery);
                    if (!TextUtils.isEmpty(encodedQuery)) {
                        String[] pairs = encodedQuery.split("&");
                        if (pairs != null && pairs.length > 0) {
                            for (int i=0; i<pairs.length; i++) {
                                String itemStr = pairs[i];
                                if (!TextUtils.isEmpty(itemStr)) {
                                    String[] itemPair = itemStr.split("=");
                                    if (itemPair != null && itemPair.length > 1) {
                                        if (!TextUtils.isEmpty(itemPair[0])) {
                                            final String key = itemPair[0].toLowerCase();
                                            params.put(key, itemPair[1]);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (params != null && params.size() >= 1) {
                        ret = params;
                    }
                }
            }
        }
        return ret;
    }
}
