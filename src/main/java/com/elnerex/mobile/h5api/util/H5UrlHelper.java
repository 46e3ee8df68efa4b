/*
 * Small url helpers: parse a string to a Uri, read a raw query value, and tell web schemes from
 * other schemes.
 */
package com.elnerex.mobile.h5api.util;

import android.net.Uri;
import android.text.TextUtils;

public class H5UrlHelper {
    /**
     * Null for an empty url.
     */
    public static Uri parseUrl(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /**
     * The query value of key as it stands in the url, still encoded; defaultValue when absent.
     */
    public static String getParam(Uri uri, String key, String defaultValue) {
        String query = uri == null ? null : uri.getEncodedQuery();
        if (query != null) {
            // Takes the first pair that begins with the key plus "=". For example, "a=1&a=2" gives
            // "1" for a, while "a&b=2" gives the default for a, because a bare key has no "=".
            for (String pair : query.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return pair.substring(key.length() + 1);
                }
            }
        }
        return defaultValue;
    }

    /**
     * True for a scheme other than http and https.
     */
    public static boolean isSpecial(Uri uri) {
        // A uri with no scheme has a null scheme, which matches neither test and so counts as
        // special.
        String scheme = uri.getScheme();
        return !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }
}
