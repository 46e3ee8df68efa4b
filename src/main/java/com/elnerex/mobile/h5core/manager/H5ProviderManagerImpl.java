/*
 * An eagerly created singleton registry of providers by name. It is backed by a ConcurrentHashMap,
 * so setProvider and getProvider may run on different threads.
 */
package com.elnerex.mobile.h5core.manager;

import com.elnerex.mobile.h5api.provided.H5ProviderManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5ProviderManagerImpl implements H5ProviderManager {
    private static final H5ProviderManagerImpl instance = new H5ProviderManagerImpl();
    private final Map<String, Object> providers = new ConcurrentHashMap<>();

    public static H5ProviderManagerImpl getInstance() {
        return instance;
    }

    public void setProvider(String name, Object provider) {
        // A second provider under the same name replaces the first. ConcurrentHashMap rejects a
        // null name or provider with NullPointerException.
        providers.put(name, provider);
    }

    @Override
    public Object getProvider(String name) {
        return providers.get(name);
    }
}
