/*
 * Builds GET URLs by appending one URL-encoded query parameter at a time to a URL string.
 */
package com.zenvenia.mami.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL building for GET requests.
 */
public class URLUtils {

    /**
     * Appends key=value to the query of url, URL-encoding the value as UTF-8: "?" before the first
     * parameter, "&" before the others. A null value is appended as an empty one.
     */
    public static String addParam(String url, String key, String value) {
        String encoded;
        try {
            // The value is form-encoded, so "a b&c" becomes "a+b%26c". The key is appended as
            // given and is not encoded.
            encoded = URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = value;
        }
        String separator;
        if (url.indexOf('?') < 0) {
            separator = "?";
        } else if (url.endsWith("?") || url.endsWith("&")) {
            separator = "";
        } else {
            separator = "&";
        }
        return url + separator + key + "=" + encoded;
    }
}
