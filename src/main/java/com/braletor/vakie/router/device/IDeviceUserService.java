/*
 * ARouter provider contract for device identity and app data; DeviceService wraps six of these
 * methods with fallbacks for a missing implementation.
 */
package com.braletor.vakie.router.device;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IDeviceUserService extends IProvider {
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
