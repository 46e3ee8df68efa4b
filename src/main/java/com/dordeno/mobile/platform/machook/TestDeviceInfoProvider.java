/*
 * Implements DeviceInfoHook so that device, SIM and network identifier lookups come back empty.
 * Every identifier getter ignores its TelephonyManager, WifiInfo, NetworkInterface or
 * BluetoothAdapter argument and returns an empty string or a zero-length byte array. queryResolver
 * is the only method that forwards to a real system object, the ContentResolver, and it returns
 * null for the contacts phone URI. Each method, including the constructor, takes its start time on
 * entry and hands it to Tracer.logTiming with the method name and a descriptor-style signature
 * string. The class has no fields, so calls share no state.
 */
package com.dordeno.mobile.platform.machook;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import com.velnonex.trace.Tracer;

import java.net.NetworkInterface;

public class TestDeviceInfoProvider implements DeviceInfoHook {
    /**
     * Returns an empty string without calling telephonyManager; the slot overload below behaves
     * the same and differs only in the signature string passed to the tracer.
     */
    public String getTestMeid(TelephonyManager telephonyManager) {
        long CurrentTimeMillis = System.currentTimeMillis();
        // The start time taken on entry is passed here with the class, method name and signature
        // string; every method below repeats this pattern just before returning.
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestMeid", "(LTelephonyManager;)LString;", CurrentTimeMillis);
        return "";
    }

    /**
     * slotID is not read, so every slot index, including a negative one, yields the same empty
     * string.
     */
    public String getTestMeid(TelephonyManager telephonyManager, int slotID) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestMeid", "(LTelephonyManager;I)LString;", CurrentTimeMillis);
        return "";
    }

    /**
     * Forwards the query to resolver unchanged for any uri except an exact match of
     * Phone.CONTENT_URI; because the check is Uri.equals, another contacts URI or the phone URI
     * with an appended row id still reaches the provider. Callers must handle a null cursor.
     */
    @Override
    public Cursor queryResolver(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long CurrentTimeMillis = System.currentTimeMillis();
        // Contact phone queries are blocked and return no cursor
        if(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI.equals(uri))
        {
            // Timing is logged on this early exit as well, so both return paths are traced.
            Tracer.logTiming(TestDeviceInfoProvider.class, "queryResolver", "(LContentResolver;LUri;[LString;LString;[LString;LString;)LCursor;", CurrentTimeMillis);
            return null;
        }
        // The query finishes before logTiming is called, and a null cursor from the provider is
        // returned as is.
        Cursor result =  resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        Tracer.logTiming(TestDeviceInfoProvider.class, "queryResolver", "(LContentResolver;LUri;[LString;LString;[LString;LString;)LCursor;", CurrentTimeMillis);
        return result;
    }

    /**
     * The constructor only traces its own construction; there are no fields to set.
     */
    public TestDeviceInfoProvider()
    {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "<init>", "()V", CurrentTimeMillis);
    }
    /**
     * wifiInfo is never read, so the MAC string is always empty whatever adapter state it holds.
     */
    @Override
    public String getWifiMacAddress(WifiInfo wifiInfo) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getWifiMacAddress", "(LWifiInfo;)LString;", CurrentTimeMillis);
        return "";
    }

    /**
     * The device ID comes back empty without any call on telephonyManager.
     */
    @Override
    public String getDeviceId(TelephonyManager telephonyManager) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getDeviceId", "(LTelephonyManager;)LString;", CurrentTimeMillis);
        return "";
    }

    /**
     * slotID is ignored, so each slot reports the same empty device ID.
     */
    @Override
    public String getDeviceIdForSlot(TelephonyManager telephonyManager, int slotID) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getDeviceIdForSlot", "(LTelephonyManager;I)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getSubscriberId(TelephonyManager telephonyManager) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getSubscriberId", "(LTelephonyManager;)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getSubscriberIdForSlot(TelephonyManager telephonyManager, int slotID) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getSubscriberIdForSlot", "(LTelephonyManager;I)LString;", CurrentTimeMillis);
        return "";
    }

    public String getTestImei(TelephonyManager telephonyManager) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestImei", "(LTelephonyManager;)LString;", CurrentTimeMillis);
        return "";
    }

    /**
     * Line-number getters follow the same rule: the one-argument form and the slot form both
     * return an empty string.
     */
    @Override
    public String getLine1Number(TelephonyManager telephonyManager) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getLine1Number", "(LTelephonyManager;)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getLine1NumberForSlot(TelephonyManager telephonyManager, int slotID) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getLine1NumberForSlot", "(LTelephonyManager;I)LString;", CurrentTimeMillis);
        return "";
    }

    public String getTestImei(TelephonyManager telephonyManager, int slotID) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getTestImei", "(LTelephonyManager;I)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getSimSerialNumber(TelephonyManager telephonyManager) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getSimSerialNumber", "(LTelephonyManager;)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getSimSerialNumberForSlot(TelephonyManager telephonyManager, int slotID) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getSimSerialNumberForSlot", "(LTelephonyManager;I)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public byte[] getHardwareAddress(NetworkInterface networkinterface) {
        long CurrentTimeMillis = System.currentTimeMillis();
        // "".getBytes() gives a zero-length array, not null, so callers that check the length see
        // an address with no bytes; a new array is built on each call.
        byte result[] = "".getBytes();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getHardwareAddress", "(LNetworkInterface;)[B", CurrentTimeMillis);
        return result;
    }

    /**
     * bluetoothAdapter is not consulted; the Bluetooth MAC is always an empty string.
     */
    @Override
    public String getBluetoothMacAddress(BluetoothAdapter bluetoothAdapter) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getBluetoothMacAddress", "(LBluetoothAdapter;)LString;", CurrentTimeMillis);
        return  "";
    }

    /**
     * Operator codes come back empty, the same as the identifiers, for both the SIM and the
     * network getters.
     */
    @Override
    public String getSimOperator(TelephonyManager telephonyManager) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getSimOperator", "(LTelephonyManager;)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getSimOperatorForSlot(TelephonyManager telephonyManager, int slotID) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getSimOperatorForSlot", "(LTelephonyManager;I)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getNetworkOperator(TelephonyManager telephonyManager) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getNetworkOperator", "(LTelephonyManager;)LString;", CurrentTimeMillis);
        return "";
    }

    @Override
    public String getNetworkOperatorForSlot(TelephonyManager telephonyManager, int slotID) {
        long CurrentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestDeviceInfoProvider.class, "getNetworkOperatorForSlot", "(LTelephonyManager;I)LString;", CurrentTimeMillis);
        return "";
    }
}
