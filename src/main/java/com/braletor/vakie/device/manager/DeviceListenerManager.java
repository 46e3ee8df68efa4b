/*
 * Wraps each registered listener in a new observer and registers it with DeviceLoginManager. The
 * observer passes the change type unchanged to onStateChanged and keeps the listener for as long
 * as it is kept.
 */
package com.braletor.vakie.device.manager;

import com.braletor.vakie.device.id.DeviceLoginManager;
import com.braletor.vakie.router.device.DeviceChangeObserver;
import com.braletor.vakie.router.device.DeviceConfigListener;

/**
 * Hands device-login state changes (1 cached device, 2 new login) to app listeners.
 */
public class DeviceListenerManager {
    public static void registerListener(final DeviceConfigListener listener) {
        DeviceLoginManager.registerObserver(new DeviceChangeObserver() {
            @Override
            public void onChange(int type) {
                listener.onStateChanged(type);
            }
        });
    }
}
