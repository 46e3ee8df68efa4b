/*
 * Exposes device identity and app key data through the IDeviceUserService interface, registered
 * with the router at "/app/device_user". Each method delegates. Device id and duid come from
 * DeviceFacade's device user info, the app keys and channel check come from AppKeyProvider, and
 * country, zone and product id come from AppInfo. initDevice starts the login flow in
 * DeviceLoginManager. Methods pass a start time to Tracer.record before returning normally.
 */
package com.braletor.vakie.device;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.braletor.vakie.device.id.DeviceLoginManager;
import com.braletor.vakie.router.device.IDeviceUserService;
import com.braletor.vakie.utils.AppInfo;
import com.dordeno.mobile.platform.device.DeviceFacade;
import com.velnonex.trace.Tracer;

@Route(path = "/app/device_user")
public class IDeviceUserServiceImpl implements IDeviceUserService {

    public IDeviceUserServiceImpl() {
        long startTime = System.currentTimeMillis();
        Tracer.record(IDeviceUserServiceImpl.class, "<init>", "()V", startTime);
    }
    @Override
    public void init(Context context) {
        // Does no setup of its own; device login starts only through initDevice.
        Tracer.record(IDeviceUserServiceImpl.class, "init", "(LContext;)V", System.currentTimeMillis());
    }

    @Override
    public String getDeviceId() {
        long startTime = System.currentTimeMillis();
        String deviceId;
        try {
            if (DeviceFacade.getDeviceUserInfo() == null){
                Tracer.record(IDeviceUserServiceImpl.class, "getDeviceId", "()LString;", startTime);
                return null;
            }
            deviceId = DeviceFacade.getDeviceUserInfo().deviceId;
            Log.e("deviceId","deviceId deviceId  " + deviceId);
        } catch (Throwable e) {
            e.printStackTrace();
            Tracer.record(IDeviceUserServiceImpl.class, "getDeviceId", "()LString;", startTime);
            return null;
        }
        Tracer.record(IDeviceUserServiceImpl.class, "getDeviceId", "()LString;", startTime);
        return deviceId;
    }

    @Override
    public long getDuid() {
        long startTime = System.currentTimeMillis();
        // -1 marks that no device user info exists yet. Unlike getDeviceId, exceptions from
        // DeviceFacade are not caught here.
        long duid = DeviceFacade.getDeviceUserInfo() != null ? DeviceFacade.getDeviceUserInfo().duid : -1L;
        Tracer.record(IDeviceUserServiceImpl.class, "getDuid", "()J", startTime);
        return duid;
    }

    @Override
    public String getFullAppkeyStr() {
        long startTime = System.currentTimeMillis();
        String fullAppkey = AppKeyProvider.getFullAppkey();
        Tracer.record(IDeviceUserServiceImpl.class, "getFullAppkeyStr", "()LString;", startTime);
        return fullAppkey;
    }
    @Override
    public String getAppkeyStr() {
        long startTime = System.currentTimeMillis();
        String appkey = AppKeyProvider.getAppkey();
        Tracer.record(IDeviceUserServiceImpl.class, "getAppkeyStr", "()LString;", startTime);
        return appkey;
    }

    @Override
    public String getCountryCode() {
        long startTime = System.currentTimeMillis();
        String countryCode = AppInfo.getInstance().getCountry();
        Tracer.record(IDeviceUserServiceImpl.class, "getCountryCode", "()LString;", startTime);
        return countryCode;
    }

    @Override
    public String getZoneCode() {
        long startTime = System.currentTimeMillis();
        String zoneCode = AppInfo.getInstance().getRegionId();
        Tracer.record(IDeviceUserServiceImpl.class, "getZoneCode", "()LString;", startTime);
        return zoneCode;
    }

    @Override
    public String getAppProductId() {
        long startTime = System.currentTimeMillis();
        // The product id returned is AppInfo's channel value, not a key from AppKeyProvider.
        String productId = AppInfo.getInstance().getChannel();
        Tracer.record(IDeviceUserServiceImpl.class, "getAppProductId", "()LString;", startTime);
        return productId;
    }

    @Override
    public boolean isHuaWeiChannel(Context context) {
        long startTime = System.currentTimeMillis();
        boolean huaWei = AppKeyProvider.isHuaWeiChannel(context);
        Tracer.record(IDeviceUserServiceImpl.class, "isHuaWeiChannel", "(LContext;)Z", startTime);
        return huaWei;
    }

    @Override
    public void initDevice() {
        long startTime = System.currentTimeMillis();
        DeviceLoginManager.startDeviceLogin();
        Tracer.record(IDeviceUserServiceImpl.class, "initDevice", "()V", startTime);
    }
}
