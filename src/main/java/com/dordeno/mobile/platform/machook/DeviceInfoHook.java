package com.dordeno.mobile.platform.machook;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

/**
 * Each method takes the platform object to read as a parameter. The ForSlot variants add a SIM
 * slot index.
 */
public interface DeviceInfoHook {

    // 网络相关
    /**
     * wifi mac地址
     * @param wifiInfo Holder
     */
    String getWifiMacAddress(WifiInfo wifiInfo);

    /**
     * 蓝牙mac地址
     * @param adapter Holder
     */
    String getBluetoothMacAddress(BluetoothAdapter adapter);

    /**
     * Takes the resolver first, followed by the arguments of ContentResolver.query in their usual
     * order.
     */
    Cursor queryResolver(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    // 标识符相关
    String getDeviceId(TelephonyManager manager);

    /**
     * 设备id
     * @param slotIndex SIM卡槽id
     * @param manager Holder
     */
    String getDeviceIdForSlot(TelephonyManager manager, int slotIndex);

    /**
     * Form without a slot index, matching getSubscriberIdForSlot.
     */
    String getSubscriberId(TelephonyManager manager);

    /**
     * 获取订阅者id
     * @param slotIndex SIM卡槽id
     * @param manager Holder
     */
    String getSubscriberIdForSlot(TelephonyManager manager, int slotIndex);

    /**
     * Form without a slot index, matching getSimSerialNumberForSlot.
     */
    String getSimSerialNumber(TelephonyManager manager);

    /**
     * sim卡序列号
     * @param slotIndex SIM卡槽id
     * @param manager Holder
     */
    String getSimSerialNumberForSlot(TelephonyManager manager, int slotIndex);

    /**
     * Form without a slot index, matching getLine1NumberForSlot.
     */
    String getLine1Number(TelephonyManager manager);

    /**
     * 电话号码
     * @param slotIndex SIM卡槽id
     * @param manager Holder
     */
    String getLine1NumberForSlot(TelephonyManager manager, int slotIndex);

    String getSimOperator(TelephonyManager manager);

    /**
     * sim卡运营商
     * @param slotIndex SIM卡槽id
     * @param manager Holder
     */
    String getSimOperatorForSlot(TelephonyManager manager, int slotIndex);

    String getNetworkOperator(TelephonyManager manager);

    /**
     * 网络运营商
     * @param slotIndex SIM卡槽id
     * @param manager Holder
     */
    String getNetworkOperatorForSlot(TelephonyManager manager, int slotIndex);

    /**
     * Returns the raw address bytes, unlike the String results of the other methods.
     */
    byte[] getHardwareAddress(NetworkInterface networkInterface);
}
