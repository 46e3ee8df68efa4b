/*
 * Static wrappers around IDeviceUserService, resolved through BizServiceManager on each call. When
 * no service is registered, each method returns a fallback instead of failing: initDevice does
 * nothing, getDeviceId returns null, getDuid returns -1, the app key and country code are empty
 * strings, and the product id is a fixed value. PlatformHttpInit uses these for the request device
 * id and for device setup after HTTP init.
 */
package com.braletor.vakie.router.device;

import com.braletor.vakie.router.BizServiceManager;

/**
 * 设备调用服务辅助类
 */
public class DeviceService {
    public static void initDevice(){
        IDeviceUserService service = BizServiceManager.getService(IDeviceUserService.class);

        if (service == null) {
            return;
        }

        service.initDevice();
    }
    public static String getDeviceId(){
        IDeviceUserService service = BizServiceManager.getService(IDeviceUserService.class);

        if (service == null) {
            return null;
        }

        return service.getDeviceId();
    }

    public static long getDuid(){
        IDeviceUserService service = BizServiceManager.getService(IDeviceUserService.class);

        if(service == null){
            // -1 means no service was found; a duid from the service is returned unchanged.
            return -1L;
        }

        return service.getDuid();
    }
    public static String getAppkeyStr(){
        IDeviceUserService service = BizServiceManager.getService(IDeviceUserService.class);

        if(service == null){
            return "";
        }

        return service.getAppkeyStr();
    }

    public static String getCountryCode(){
        IDeviceUserService service = BizServiceManager.getService(IDeviceUserService.class);

        if(service == null){
            return "";
        }

        return service.getCountryCode();
    }

    public static String getAppProductId(){
        IDeviceUserService service = BizServiceManager.getService(IDeviceUserService.class);

        if(service == null){
            // The product id is the one string with a non-empty fallback.
            return "15";
        }

        return service.getAppProductId();
    }

}
