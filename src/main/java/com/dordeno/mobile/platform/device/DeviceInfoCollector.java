/*
 * Gathers hardware, display and identifier values about the current device as strings for request
 * parameters. Every lookup reads the application context from HttpCore, so HttpCore must be
 * initialized first. getDeviceParams combines screen metrics, Build fields, camera count and total
 * RAM into one map, while the advertising ID and Android ID are fetched separately and come back
 * as null when they cannot be read.
 */
package com.dordeno.mobile.platform.device;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.dordeno.mobile.platform.httpcore.HttpCore;
import com.dordeno.mobile.platform.machook.AdInfoProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class DeviceInfoCollector {
    public DeviceInfoCollector() {
    }

    public static HashMap<String, String> getDeviceParams() {
        // A LinkedHashMap keeps the keys in insertion order, so the parameters come out in the
        // order they are put below even though the return type is HashMap.
        LinkedHashMap<String, String> result = new LinkedHashMap();
        DisplayMetrics dm = HttpCore.getHttpContext().getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        float density = dm.density;
        float xdpi = dm.xdpi;
        String module = getModule();
        String deviceBrand = getDeviceBrand();
        String manufacturer = getDeviceManufacturer();
        String deviceBoard = getDeviceBoard();
        String deviceHardware = getDeviceHardware();
        String totalRAM = getTotalRAM();
        String numberOfCameras = getNumberOfCameras();
        result.put("s_ScreenWidth", String.valueOf(screenW));
        result.put("s_ScreenHeight", String.valueOf(screenH));
        // String.valueOf on a float keeps the decimal point, so a density of 2 is sent as "2.0".
        result.put("s_Density", String.valueOf(density));
        result.put("s_Xdpi", String.valueOf(xdpi));
        result.put("s_Module", module);
        result.put("s_Brand", deviceBrand);
        result.put("s_Manufacturer", manufacturer);
        result.put("s_Board", deviceBoard);
        result.put("s_HardWare", deviceHardware);
        result.put("s_RAM", totalRAM);
        result.put("s_CameraNum", numberOfCameras);
        return result;
    }

    public static String getNumberOfCameras() {
        return String.valueOf(Camera.getNumberOfCameras());
    }

    public static String getAdvertiseId() {
        AdvertisingIdClient.Info adInfo = null;

        // Any failure, including NoClassDefFoundError when the Play services classes are missing
        // at runtime, is printed and leaves adInfo null, so the method returns null instead of
        // throwing.
        try {
           adInfo = AdInfoProvider.getAdvertisingIdInfo(HttpCore.getHttpContext());
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adInfo != null ? adInfo.getId() : null;
    }

    private static String getModule() {
        return Build.MODEL;
    }

    private static String getDeviceBoard() {
        return Build.BOARD;
    }

    private static String getDeviceBrand() {
        return Build.BRAND;
    }

    private static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getAndroidId() {
        String androidId = null;

        try {
            // Exceptions are swallowed, so callers receive null both when the lookup fails and
            // when no value is set.
            androidId = Settings.Secure.getString(HttpCore.getHttpContext().getContentResolver(), "android_id");
        } catch (Exception e) {
        }

        return androidId;
    }

    private static String getDeviceHardware() {
        return Build.HARDWARE;
    }

    public static String getTotalRAM() {
        Context context = HttpCore.getHttpContext();
        // "activity" is the name behind Context.ACTIVITY_SERVICE.
        ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        if (activityManager == null) {
            return null;
        } else {
            activityManager.getMemoryInfo(outInfo);
            // totalMem is a byte count; Formatter turns it into short localized text such as a
            // gigabyte figure, so the map holds a display string rather than a number.
            return Formatter.formatFileSize(context, outInfo.totalMem);
        }
    }
}
