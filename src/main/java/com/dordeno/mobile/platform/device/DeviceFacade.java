/*
 * Static entry point that forwards device setup and device-info lookups to the DeviceUserManager
 * singleton, so callers need no instance.
 */
package com.dordeno.mobile.platform.device;

import com.dordeno.mobile.platform.device.model.DeviceUserInfo;

public class DeviceFacade {
    public DeviceFacade() {
    }

    @Deprecated
    public static void init(String urlUUID, String urlAndroidId, DeviceLoginCallback deviceLoginCallback) {
        DeviceUserManager.getInstance().init(urlUUID, urlAndroidId, deviceLoginCallback);
    }

    public static DeviceUserInfo getDeviceUserInfo() {
        return DeviceUserManager.getInstance().getDeviceInfo();
    }
}
