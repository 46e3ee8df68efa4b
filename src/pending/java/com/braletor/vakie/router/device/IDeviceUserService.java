package com.braletor.vakie.router.device;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.c_2;

/**
 * Reached through DeviceService, whose defaults apply when no implementation is registered.
 */
public interface IDeviceUserService extends c_2 {
    void initDevice();

    String getDeviceId();

    String getFullAppkeyStr();

    String getAppkeyStr();

    String getAppProductId();

    long getDuid();

    String getCountryCode();

    String getZoneCode();

    boolean isHuaWeiChannel(Context context);
}
