/*
 * Looks up device identifiers and caches each in a static field: Google advertising ID info, an
 * MD5 of ANDROID_ID, and the wlan0 MAC address, plus an IMEI MD5 field that is returned as stored.
 * Every public getter is static synchronized, so the lazily filled caches are written by one
 * thread at a time. The Android ID and MAC getters cache an empty string when their lookup fails,
 * so they do not retry. The advertising ID getter leaves its cache null on failure and tries again
 * on the next call.
 */
package com.dordeno.mobile.platform.mediasource.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.dordeno.mobile.platform.machook.AdInfoProvider;
import com.velnonex.trace.Tracer;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceIdHelper {
    /**
     * Stays null until a usable advertising ID is found, so callers of getGoogleAdId must handle a
     * null return.
     */
    private static AdvertisingIdClient.Info googleAdInfo = null;
    private static String imeiMd5 = "";
    private static String androidIdMd5 = null;
    private static String macAddress = null;

    static {
        long start = System.currentTimeMillis();
        Tracer.logTiming(DeviceIdHelper.class, "<clinit>", "()V", start);
    }

    public DeviceIdHelper() {
        long start = System.currentTimeMillis();
        Tracer.logTiming(DeviceIdHelper.class, "<init>", "()V", start);
    }

    public synchronized static AdvertisingIdClient.Info getGoogleAdId(Context context) {
        long start = System.currentTimeMillis();
        // Queried only while nothing is cached, so one good result is reused for the rest of the
        // process.
        if (googleAdInfo == null) {
            try {
                // The lookup runs only when Google Play services reports SUCCESS; otherwise this
                // call returns null.
                if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                        == ConnectionResult.SUCCESS) {

                    AdvertisingIdClient.Info info = AdInfoProvider.getAdvertisingIdInfo(context);
                    // An ID containing "unknown" in any letter case is not cached, so the lookup
                    // repeats next time. A null ID would throw here and end up in the catch below.
                    if (info != null && !info.getId().toLowerCase().contains("unknown")) {
                        googleAdInfo = info;
                    }
                }
            } catch (Throwable e) {
                // Any Throwable is printed and swallowed, which leaves the cache null.
                e.printStackTrace();
            }
        }
        AdvertisingIdClient.Info info = googleAdInfo;
        Tracer.logTiming(DeviceIdHelper.class, "getGoogleAdId", "(LContext;)LAdvertisingIdClient$Info;", start);
        return info;
    }

    public synchronized static String getDeviceImeiMD5(Context context) {
        long start = System.currentTimeMillis();
        // Returns imeiMd5 as held in the field; no lookup is done.
        String imei = imeiMd5;
        Tracer.logTiming(DeviceIdHelper.class, "getDeviceImeiMD5", "(LContext;)LString;", start);
        return imei;
    }

    public synchronized static String getAndroidIdMD5(Context context) {
        long start = System.currentTimeMillis();
        // null means not yet looked up. "" means looked up and unavailable, and is cached too, so
        // Settings is read at most once per process.
        if (androidIdMd5 == null) {
            try {
                String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!TextUtils.isEmpty(aid)) {
                    // Md5Util returns uppercase hex, which is lowered here, so the cached value is
                    // 32 lowercase hex characters.
                    androidIdMd5 = Md5Util.md5(aid).toLowerCase();
                } else {
                    androidIdMd5 = "";
                }
            } catch (Throwable e) {
                androidIdMd5 = "";
            }
        }
        String aidMd5 = androidIdMd5;
        Tracer.logTiming(DeviceIdHelper.class, "getAndroidIdMD5", "(LContext;)LString;", start);
        return aidMd5;
    }

    public synchronized static String getMacSource() {
        long start = System.currentTimeMillis();
        if (macAddress == null) {
            try {
                // getMac returns a non-null string on every path: the formatted wlan0 address, ""
                // when wlan0 has no hardware address, or "02:00:00:00:00:00" when no address was
                // read.
                String mac = getMac().toUpperCase();
                if (TextUtils.isEmpty(mac)) {
                    mac = "";
                }
                // getMac's fallback value is cached as "", so callers get an empty string both
                // when wlan0 has no address and when it was not found.
                if (TextUtils.equals(mac, "02:00:00:00:00:00")) {
                    macAddress = "";
                } else {
                    macAddress = mac;
                }
            } catch (Throwable e) {
                macAddress = "";
            }
        }
        String mac = macAddress;
        Tracer.logTiming(DeviceIdHelper.class, "getMacSource", "()LString;", start);
        return mac;
    }

    private synchronized static String getMac() {
        long start = System.currentTimeMillis();
        try {
            // Uses only the first interface whose name equals wlan0, ignoring case, and skips all
            // others.
            List<NetworkInterface> intfs = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : intfs) {
                if (!intf.getName()
                        .equalsIgnoreCase(
                                "wlan0")) {
                    continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // A wlan0 interface with no hardware address ends the scan with "" rather than the
                // fallback value.
                if (mac == null) {
                    Tracer.logTiming(DeviceIdHelper.class, "getMac", "()LString;", start);
                    return "";
                }

                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // Each byte becomes two uppercase hex digits and a colon; Formatter prints a
                    // negative byte as its unsigned value. For example, bytes 0x0A and (byte)0xB1
                    // build "0A:B1:".
                    buf.append(String.format("%02X:", aMac));
                }
                // Removes the trailing colon, giving "0A:B1". The length check skips the removal
                // when the address has no bytes.
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                String result = buf.toString();
                Tracer.logTiming(DeviceIdHelper.class, "getMac", "()LString;", start);
                return result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Tracer.logTiming(DeviceIdHelper.class, "getMac", "()LString;", start);
        // Reached when no interface is named wlan0 or when listing the interfaces throws.
        return "02:00:00:00:00:00";
    }

}
