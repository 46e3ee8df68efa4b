/*
 * Typed key-value getters and setters over one named store; each getter returns the caller's
 * default when the key is absent, and a separate pair of secure accessors handles strings.
 */
package com.elnerex.mobile.component.sharedpref;

/**
 * One named preference store, as the device, attribution, cache and runtime stores use it.
 */
public interface IVivaSharedPref {
    String getString(String key, String defValue);

    void setString(String key, String value);

    String getSecureString(String key, String defValue);

    void setSecureString(String key, String value);

    boolean getBoolean(String key, boolean defValue);

    void setBoolean(String key, boolean value);

    int getInt(String key, int defValue);

    void setInt(String key, int value);

    long getLong(String key, long defValue);

    void setLong(String key, long value);

    boolean contains(String key);
}
