/*
 * Receives device change notifications by type code, but onChange ignores the type and only
 * records a trace exit.
 */
package com.braletor.vakie.router.device;

import com.velnonex.trace.Tracer;

public class DeviceChangeObserver {
    public DeviceChangeObserver() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.onMethodExit(DeviceChangeObserver.class, "<init>", "()V", currentTimeMillis);
    }

    public void onChange(int type) {
        Tracer.onMethodExit(DeviceChangeObserver.class, "onChange", "(I)V", System.currentTimeMillis());
    }
}
