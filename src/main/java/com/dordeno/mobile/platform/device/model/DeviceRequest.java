/*
 * Gson-mapped value object carrying a device's identifiers and an info string, with platform
 * starting at 1. Every constructor, getter, setter, equals and hashCode call reads the clock on
 * entry and, just before returning, passes that start time to Tracer.record along with the class,
 * method name and a descriptor string. equals and hashCode cover the same five fields, so two
 * equal requests always hash alike and can serve as map or set keys.
 */
package com.dordeno.mobile.platform.device.model;

import com.google.gson.annotations.SerializedName;
import com.velnonex.trace.Tracer;

public class DeviceRequest {
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("idfaId")
    private String idfaId;
    @SerializedName("uuid")
    private String uuid;
    /**
     * No setter exists for platform, so it stays 1 unless Gson writes another value during
     * deserialization; if the key is absent, the initializer's 1 remains.
     */
    @SerializedName("platform")
    private int platform = 1;
    @SerializedName("deviceInfo")
    private String deviceInfo;

    public DeviceRequest() {
        long startTime = System.currentTimeMillis();
        Tracer.record(DeviceRequest.class, "<init>", "()V", startTime);
    }

    public int getPlatform() {
        long startTime = System.currentTimeMillis();
        int platform = this.platform;
        Tracer.record(DeviceRequest.class, "getPlatform", "()I", startTime);
        return platform;
    }

    public void setDeviceId(String deviceId) {
        long startTime = System.currentTimeMillis();
        this.deviceId = deviceId;
        Tracer.record(DeviceRequest.class, "setDeviceId", "(LString;)V", startTime);
    }

    public void setIdfaId(String idfaId) {
        long startTime = System.currentTimeMillis();
        this.idfaId = idfaId;
        Tracer.record(DeviceRequest.class, "setIdfaId", "(LString;)V", startTime);
    }

    public void setUuid(String uuid) {
        long startTime = System.currentTimeMillis();
        this.uuid = uuid;
        Tracer.record(DeviceRequest.class, "setUuid", "(LString;)V", startTime);
    }

    public void setDeviceInfo(String deviceInfo) {
        long startTime = System.currentTimeMillis();
        this.deviceInfo = deviceInfo;
        Tracer.record(DeviceRequest.class, "setDeviceInfo", "(LString;)V", startTime);
    }

    public String getDeviceId() {
        long startTime = System.currentTimeMillis();
        String deviceId = this.deviceId;
        Tracer.record(DeviceRequest.class, "getDeviceId", "()LString;", startTime);
        return deviceId;
    }

    public String getIdfaId() {
        long startTime = System.currentTimeMillis();
        String idfaId = this.idfaId;
        Tracer.record(DeviceRequest.class, "getIdfaId", "()LString;", startTime);
        return idfaId;
    }

    public String getUuid() {
        long startTime = System.currentTimeMillis();
        String uuid = this.uuid;
        Tracer.record(DeviceRequest.class, "getUuid", "()LString;", startTime);
        return uuid;
    }

    public String getDeviceInfo() {
        long startTime = System.currentTimeMillis();
        String deviceInfo = this.deviceInfo;
        Tracer.record(DeviceRequest.class, "getDeviceInfo", "()LString;", startTime);
        return deviceInfo;
    }

    @Override
    public boolean equals(Object o) {
        long startTime = System.currentTimeMillis();
        boolean result;
        // Identity is checked first; a null or non-DeviceRequest argument fails the instanceof
        // test and yields false.
        if (this == o) {
            result = true;
        } else if (!(o instanceof DeviceRequest)) {
            result = false;
        } else {
            DeviceRequest request = (DeviceRequest) o;
            // Platform is compared as an int, then each string field with null-safe equality: two
            // nulls match, and a null against any string does not.
            result = this.platform == request.platform
                    && (this.deviceId != null ? this.deviceId.equals(request.deviceId) : request.deviceId == null)
                    && (this.idfaId != null ? this.idfaId.equals(request.idfaId) : request.idfaId == null)
                    && (this.uuid != null ? this.uuid.equals(request.uuid) : request.uuid == null)
                    && (this.deviceInfo != null ? this.deviceInfo.equals(request.deviceInfo) : request.deviceInfo == null);
        }
        Tracer.record(DeviceRequest.class, "equals", "(LObject;)Z", startTime);
        return result;
    }

    @Override
    public int hashCode() {
        long startTime = System.currentTimeMillis();
        // Folds the fields with multiplier 31 in the same order as equals, and null strings
        // contribute 0; int overflow simply wraps. With platform 1 and all strings null the steps
        // give 31, 961, 29791 and 923521, and the final addition of 0 leaves 923521.
        int result = this.platform * 31;
        result = (result + (this.deviceId != null ? this.deviceId.hashCode() : 0)) * 31;
        result = (result + (this.idfaId != null ? this.idfaId.hashCode() : 0)) * 31;
        result = (result + (this.uuid != null ? this.uuid.hashCode() : 0)) * 31;
        result = result + (this.deviceInfo != null ? this.deviceInfo.hashCode() : 0);
        Tracer.record(DeviceRequest.class, "hashCode", "()I", startTime);
        return result;
    }
}
