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
    public QuKVEventListener listener;
    public boolean debug;
}
