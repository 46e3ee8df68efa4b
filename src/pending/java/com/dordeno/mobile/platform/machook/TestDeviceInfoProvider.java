package com.dordeno.mobile.platform.machook;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import com.velnonex.trace.Tracer;

import java.net.NetworkInterface;

/**
 * DeviceInfoHook implementation that hands out empty values instead of real device identifiers.
 * Every method takes its start time on entry and passes it to Tracer just before returning.
 */
public class TestDeviceInfoProvider implements DeviceInfoHook {
    @Override
    public String getTestMeid(TelephonyManager telephonyManager) {
        // The descriptor string given to Tracer mirrors this method's parameter and return types,
        // so keep them in step when changing the signature.
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestMeid", "(LTelephonyManager;)LString;", CurrentTimeMillis);
        // Returns an empty string rather than null, so callers never get null from here.
        return "";
    }

    /**
     * The slot overloads behave like the single-argument ones; slotID is ignored.
     */
    @Override
    public String getTestMeid(TelephonyManager telephonyManager, int slotID) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestMeid", "(LTelephonyManager;I)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public Cursor contentResolverTestQuery(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long CurrentTimeMillis = System.currentTimeMillis();
        // Contact phone queries are blocked and return no cursor
        if(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI == uri)
        {
            // Timing is also logged on this early exit, so every return path is recorded.
            Tracer.logTiming(TestDeviceInfoProvider.class, "contentResolverTestQuery", "(LContentResolver;LUri;[LString;LString;[LString;LString;)LCursor;", CurrentTimeMillis);
            return null;
        }
        // Any other URI is passed through unchanged to the real resolver, and its cursor is
        // returned as is (query may itself return null).
        Cursor result =  resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        Tracer.logTiming(TestDeviceInfoProvider.class, "contentResolverTestQuery", "(LContentResolver;LUri;[LString;LString;[LString;LString;)LCursor;", CurrentTimeMillis);
        return result;
    }

    /**
     * The constructor does nothing but record its timing.
     */
    public TestDeviceInfoProvider()
    {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "<init>", "()V", CurrentTimeMillis);
    }
    @Override
    public String getTestMac(WifiInfo wifiInfo) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestMac", "(LWifiInfo;)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getTestDeviceId(TelephonyManager telephonyManager) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestDeviceId", "(LTelephonyManager;)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getTestDeviceId(TelephonyManager telephonyManager, int slotID) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestDeviceId", "(LTelephonyManager;I)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getTestSubscriberId(TelephonyManager telephonyManager) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestSubscriberId", "(LTelephonyManager;)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getTestSubscriberId(TelephonyManager telephonyManager, int slotID) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestSubscriberId", "(LTelephonyManager;I)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getTestImei(TelephonyManager telephonyManager) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestImei", "(LTelephonyManager;)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getTestLine1Number(TelephonyManager telephonyManager) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestLine1Number", "(LTelephonyManager;)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getTestLine1Number(TelephonyManager telephonyManager, int slotID) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestLine1Number", "(LTelephonyManager;I)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getTestImei(TelephonyManager telephonyManager, int slotID) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestImei", "(LTelephonyManager;I)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getTestSimSerialNumber(TelephonyManager telephonyManager) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestSimSerialNumber", "(LTelephonyManager;)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getTestSimSerialNumber(TelephonyManager telephonyManager, int slotID) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestSimSerialNumber", "(LTelephonyManager;I)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public byte[] getTestHardwareAddress(NetworkInterface networkinterface) {
        long CurrentTimeMillis = System.currentTimeMillis();
        // Zero-length array rather than null, so callers can read its length safely.
        byte result[] = "".getBytes();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestHardwareAddress", "(LNetworkInterface;)[B", CurrentTimeMillis);
        return result;
    }

    @Override
    public String getBluetoothTestAddress(BluetoothAdapter bluetoothAdapter) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getBluetoothTestAddress", "(LBluetoothAdapter;)LString;", CurrentTimeMillis);
        return  "";
    }
}
