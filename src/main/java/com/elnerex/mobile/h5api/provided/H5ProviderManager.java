/*
 * Looks up an app-supplied provider by name, as a plain Object the caller must cast.
 */
package com.elnerex.mobile.h5api.provided;

/**
 * Providers the app supplies to the container, by interface name.
 */
public interface H5ProviderManager {
    Object getProvider(String name);
}
