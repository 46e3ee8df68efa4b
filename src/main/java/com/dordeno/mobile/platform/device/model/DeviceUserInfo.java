/*
 * Mutable holder of a device id, the duid and lastRequestTime longs and a zone code; the
 * constructor only records a trace.
 */
package com.dordeno.mobile.platform.device.model;

import com.velnonex.trace.Tracer;

public class DeviceUserInfo {
    public String  deviceId;
    public long    duid;
    public long    lastRequestTime;
    public String  zoneCode;

    public DeviceUserInfo() {
        long startTime = System.currentTimeMillis();
        Tracer.record(DeviceUserInfo.class, "<init>", "()V", startTime);
    }
}
