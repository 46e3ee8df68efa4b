/*
 * Reports device identity events through the DeviceLoginCallback held by DeviceUserManager.
 * reportDeviceUnique keeps an encoded copy of the current DeviceUserInfo in a hidden folder on
 * external storage and, on a later run, compares it with the current info. reportDeviceChange
 * compares two DeviceRequest snapshots field by field, and reportRegister reports which
 * identifiers are present.
 */
package com.dordeno.mobile.platform.device;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.device.model.DeviceRequest;
import com.dordeno.mobile.platform.device.model.DeviceUserInfo;
import com.dordeno.mobile.platform.device.model2.DeviceStore;
import com.dordeno.mobile.platform.device.util.InstallationFile;
import com.dordeno.mobile.platform.device.util.SdCardPermission;
import com.dordeno.mobile.platform.device.util.XorCipher;
import com.dordeno.mobile.platform.httpcore.HttpCore;

import java.io.File;
import java.util.HashMap;

class DeviceUserBehaviour {
    /**
     * Evaluated once when the class loads; the leading dot marks the folder as hidden by Unix
     * convention.
     */
    private static String mediaDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".medi/";

    DeviceUserBehaviour() {
    }

    static void reportDeviceUnique(DeviceStore deviceStore) throws Exception {
        DeviceUserInfo deviceInfo = DeviceFacade.getDeviceUserInfo();
        if (deviceInfo != null && deviceInfo.zoneCode != null) {
            String packageName = HttpCore.getHttpContext().getPackageName();
            // The file name is the app key, an underscore and a Base64 form of the XorCipher
            // output for the package name joined with the zone code, so each app and zone pair
            // gets its own file.
            byte[] bytes = XorCipher.encrypt(packageName + deviceInfo.zoneCode).getBytes();
            String pairs = Base64.encodeToString(bytes, 0);
            String installationFile = mediaDir + HttpCore.getHttpConfig().getAppKey() + "_" + pairs;
            Log.d("DeviceUserBehaviour", "package=" + HttpCore.getHttpContext().getPackageName() + ",filePath=" + installationFile);
            // Skipped once the store is marked reported or when storage permission is missing, so
            // the file check happens at most once per store.
            if (!deviceStore.isReported() && SdCardPermission.hasSdCardPermission(HttpCore.getHttpContext())) {
                DeviceUserInfo deviceUserInfo = null;
                File dataFile = new File(installationFile);
                if (dataFile.exists()) {
                    String writeStr = XorCipher.decrypt(InstallationFile.readInstallationFile(installationFile));
                    deviceUserInfo = (new Gson()).fromJson(writeStr, DeviceUserInfo.class);
                }

                if (deviceUserInfo == null) {
                    Log.d("DeviceUserBehaviour", "no info in sdcard,write write!");
                    // The store is marked before the file is written, so if the write throws, the
                    // check is not retried later.
                    deviceStore.markReported();
                    InstallationFile.writeInstallationFile(installationFile, XorCipher.encrypt((new Gson()).toJson(deviceInfo)));
                } else {
                    deviceStore.markReported();
                    HashMap<String, String> reportKV = new HashMap();
                    String result = "";
                    // The result is "true" when the saved duid matches the current one; otherwise
                    // both duid and zone pairs are joined with underscores, e.g. "_A_Z1_B_Z2_" for
                    // current A/Z1 and saved B/Z2.
                    if (deviceUserInfo.duid == deviceInfo.duid) {
                        result = "true";
                    } else {
                        result = "_" + deviceInfo.duid + "_" + deviceInfo.zoneCode + "_" + deviceUserInfo.duid + "_" + deviceUserInfo.zoneCode + "_";
                    }

                    reportKV.put("result", result);
                    Log.d("DeviceUserBehaviour", "has sdcard upload = " + result);
                    DeviceUserManager.getInstance().getDeviceLoginCallback().onSuccess("Dev_Device_Unique_V2", reportKV);
                }

            } else {
                Log.d("DeviceUserBehaviour", "no permission or has ben report!");
            }
        }
    }

    static void reportDeviceChange(DeviceRequest oldRequest, DeviceRequest newRequest) {
        // Nothing is reported unless both snapshots exist.
        if (oldRequest != null && newRequest != null) {
            reportFieldChange("device_info", oldRequest.getDeviceInfo(), newRequest.getDeviceInfo());
            reportFieldChange("uuid", oldRequest.getUuid(), newRequest.getUuid());
            reportFieldChange("android", oldRequest.getDeviceId(), newRequest.getDeviceId());
            reportFieldChange("adid", oldRequest.getIdfaId(), newRequest.getIdfaId());
        }
    }

    private static void reportFieldChange(String field, String oldValue, String newValue) {
        // A change is reported only when both values are non-empty and differ; for the uuid field,
        // old "a" and new "b" send event Dev_Device_Change_uuid with result "---a---b---".
        if (!TextUtils.isEmpty(oldValue) && !TextUtils.isEmpty(newValue)) {
            if (!oldValue.equals(newValue)) {
                HashMap<String, String> params = new HashMap();
                params.put("result", "---" + oldValue + "---" + newValue + "---");
                DeviceUserManager.getInstance().getDeviceLoginCallback().onSuccess("Dev_Device_Change_" + field, params);
            }

        }
    }

    static void reportRegister(String uuid, String androidid, String adid) {
        HashMap<String, String> params = new HashMap();
        // Only presence is reported, as "true" or "false"; an empty or null uuid gives "false",
        // and the identifier values themselves are not sent.
        params.put("uuid", TextUtils.isEmpty(uuid) ? "false" : "true");
        params.put("androidid", TextUtils.isEmpty(androidid) ? "false" : "true");
        params.put("adid", TextUtils.isEmpty(adid) ? "false" : "true");
        DeviceUserManager.getInstance().getDeviceLoginCallback().onSuccess("Dev_Device_Register", params);
    }
}
