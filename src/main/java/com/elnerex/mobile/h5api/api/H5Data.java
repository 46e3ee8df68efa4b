/*
 * A plain string key-value store: write, read, remove and test keys.
 */
package com.elnerex.mobile.h5api.api;

public interface H5Data {
    void set(String key, String value);

    String get(String key);

    String remove(String key);

    boolean has(String key);
}
