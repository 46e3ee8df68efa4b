package com.dordeno.mobile.platform.monitor;

import com.dordeno.mobile.platform.monitor.model.MonitorType;

/**
 * Monitor config: event listener, debug flag and monitor type
 */
public final class MonitorConfig {
    /**
     * Unset fields stay null or false.
     */
    public MonitorType monitorType;
    public EventListener listener;
    public boolean debug;
}
