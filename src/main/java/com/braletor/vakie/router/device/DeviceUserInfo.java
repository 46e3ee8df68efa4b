/*
 * Plain mutable holder of a device id, zone code and duid.
 */
package com.braletor.vakie.router.device;

/**
 * 设备信息
 */
public class DeviceUserInfo {
    public String deviceId;
    public String zoneCode;
    public long duid;
}
