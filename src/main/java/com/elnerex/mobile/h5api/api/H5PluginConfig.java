/*
 * Holds one class name, which HybridExtServiceImpl.addPluginConfig loads and instantiates by
 * reflection.
 */
package com.elnerex.mobile.h5api.api;

/**
 * Names a plugin class (with a public no-argument constructor) for the service to register.
 */
public class H5PluginConfig {
    public final String className;

    public H5PluginConfig(String className) {
        this.className = className;
    }
}
