/*
 * Forwards device identity queries to an IDeviceUserService looked up through ServiceRouter on
 * every call, with a fixed fallback when none is registered. The fallback is null for getDeviceId,
 * -1 for getDuid, the empty string for the two appkey getters and the country code, and "15" for
 * the product id. initDevice simply does nothing in that case. Each exit path is traced, and some
 * trace labels differ from the method names: getDeviceId is traced as "getDuid" and getDuid as
 * "getDuidLong".
 */
package com.braletor.vakie.router.device;

import com.braletor.vakie.router.ServiceRouter;
import com.velnonex.trace.Tracer;

public class DeviceRouter {
    public DeviceRouter() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.onMethodExit(DeviceRouter.class, "<init>", "()V", currentTimeMillis);
    }

    public static void initDevice() {
        long currentTimeMillis = System.currentTimeMillis();
        IDeviceUserService deviceUserService = ServiceRouter.getService(IDeviceUserService.class);
        // The early return keeps its own trace call so the no-service path is still recorded.
        if (deviceUserService == null) {
            Tracer.onMethodExit(DeviceRouter.class, "initDevice", "()V", currentTimeMillis);
            return;
        }

        deviceUserService.initDevice();
        Tracer.onMethodExit(DeviceRouter.class, "initDevice", "()V", currentTimeMillis);
    }

    /**
     * Falls back to null, not to the empty string the other string getters use, so callers need a
     * null check.
     */
    public static String getDeviceId() {
        long currentTimeMillis = System.currentTimeMillis();
        IDeviceUserService deviceUserService = ServiceRouter.getService(IDeviceUserService.class);
        if (deviceUserService == null) {
            Tracer.onMethodExit(DeviceRouter.class, "getDuid", "()LString;", currentTimeMillis);
            return null;
        }

        String deviceId = deviceUserService.getDeviceId();
        Tracer.onMethodExit(DeviceRouter.class, "getDuid", "()LString;", currentTimeMillis);
        return deviceId;
    }

    /**
     * Returns -1 as the no-service marker, which callers can distinguish only if the service never
     * returns -1 itself.
     */
    public static long getDuid() {
        long currentTimeMillis = System.currentTimeMillis();
        IDeviceUserService deviceUserService = ServiceRouter.getService(IDeviceUserService.class);
        if (deviceUserService == null) {
            Tracer.onMethodExit(DeviceRouter.class, "getDuidLong", "()J", currentTimeMillis);
            return -1;
        }

        long duid = deviceUserService.getDuid();
        Tracer.onMethodExit(DeviceRouter.class, "getDuidLong", "()J", currentTimeMillis);
        return duid;
    }

    /**
     * Falls back to the empty string, so callers cannot tell a missing service from an empty key.
     */
    public static String getFullAppkeyStr() {
        long currentTimeMillis = System.currentTimeMillis();
        IDeviceUserService deviceUserService = ServiceRouter.getService(IDeviceUserService.class);
        if (deviceUserService == null) {
            Tracer.onMethodExit(DeviceRouter.class, "getFullAppkeyStr", "()LString;", currentTimeMillis);
            return "";
        }

        String fullAppkeyStr = deviceUserService.getFullAppkeyStr();
        Tracer.onMethodExit(DeviceRouter.class, "getFullAppkeyStr", "()LString;", currentTimeMillis);
        return fullAppkeyStr;
    }

    /**
     * Uses the same empty-string fallback as getFullAppkeyStr.
     */
    public static String getAppkeyStr() {
        long currentTimeMillis = System.currentTimeMillis();
        IDeviceUserService deviceUserService = ServiceRouter.getService(IDeviceUserService.class);
        if (deviceUserService == null) {
            Tracer.onMethodExit(DeviceRouter.class, "getAppkeyStr", "()LString;", currentTimeMillis);
            return "";
        }

        String appkeyStr = deviceUserService.getAppkeyStr();
        Tracer.onMethodExit(DeviceRouter.class, "getAppkeyStr", "()LString;", currentTimeMillis);
        return appkeyStr;
    }

    /**
     * Yields an empty country code when no service is registered.
     */
    public static String getCountryCode() {
        long currentTimeMillis = System.currentTimeMillis();
        IDeviceUserService deviceUserService = ServiceRouter.getService(IDeviceUserService.class);
        if (deviceUserService == null) {
            Tracer.onMethodExit(DeviceRouter.class, "getCountryCode", "()LString;", currentTimeMillis);
            return "";
        }

        String countryCode = deviceUserService.getCountryCode();
        Tracer.onMethodExit(DeviceRouter.class, "getCountryCode", "()LString;", currentTimeMillis);
        return countryCode;
    }

    /**
     * This is the only getter whose fallback is a non-empty default. It returns the fixed string
     * "15", so callers always receive a product id.
     */
    public static String getAppProductId() {
        long currentTimeMillis = System.currentTimeMillis();
        IDeviceUserService deviceUserService = ServiceRouter.getService(IDeviceUserService.class);
        if (deviceUserService == null) {
            Tracer.onMethodExit(DeviceRouter.class, "getAppProductId", "()LString;", currentTimeMillis);
            return "15";
        }

        String appProductId = deviceUserService.getAppProductId();
        Tracer.onMethodExit(DeviceRouter.class, "getAppProductId", "()LString;", currentTimeMillis);
        return appProductId;
    }
}
