/*
 * Keeps device registration state across app launches in one preference file, opened once in the
 * constructor from HttpCore's context and shared by every method. Each object is written as Gson
 * JSON through the secure string accessors and read back from the same key, while the report flag
 * is a plain boolean. The getters return null both when nothing is stored and when the stored text
 * does not parse, so callers handle null rather than an exception.
 */
package com.dordeno.mobile.platform.device.model2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.device.model.DeviceRequest;
import com.dordeno.mobile.platform.device.model.DeviceUserInfo;
import com.dordeno.mobile.platform.httpcore.HttpCore;
import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;
import com.velnonex.trace.Tracer;

/**
 * Persists the device user and the registration request as Gson JSON under the keys "device" and
 * "finger_print", plus a "report" flag, all in the "DordeNoDeviceUser" preference file.
 */
public class DeviceStore {
    private IVivaSharedPref sharedPref;
    private boolean reported;

    public DeviceStore() {
        long currentTimeMillis = System.currentTimeMillis();
        reported = false;
        sharedPref = VivaSharedPref.newInstance(HttpCore.getHttpContext(), "DordeNoDeviceUser");
        Tracer.record(DeviceStore.class, "<init>", "()V", currentTimeMillis);
    }

    //save user
    public void saveDeviceUser(DeviceUserInfo deviceUserInfo) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null user is ignored, so any previously stored user is kept rather than cleared.
        if (deviceUserInfo == null) {
            Tracer.record(DeviceStore.class, "saveDeviceUser", "(LDeviceUserInfo;)V", currentTimeMillis);
            return;
        }
        sharedPref.setSecureString("device", new Gson().toJson(deviceUserInfo));
        Tracer.record(DeviceStore.class, "saveDeviceUser", "(LDeviceUserInfo;)V", currentTimeMillis);
    }

    //read user
    public DeviceUserInfo getDeviceUser() {
        long currentTimeMillis = System.currentTimeMillis();
        DeviceUserInfo deviceUserInfo = null;
        String content = sharedPref.getSecureString("device", null);
        // TextUtils.isEmpty covers both null and an empty string, so either one returns null
        // without calling Gson.
        if(TextUtils.isEmpty(content)) {
            Tracer.record(DeviceStore.class, "getDeviceUser", "()LDeviceUserInfo;", currentTimeMillis);
            return deviceUserInfo;
        }
        try {
            // Malformed JSON makes Gson throw; the exception is dropped and null is returned, the
            // same as when nothing is stored.
            deviceUserInfo = new Gson().fromJson(content, DeviceUserInfo.class);
        } catch (Exception e) {
        }
        Tracer.record(DeviceStore.class, "getDeviceUser", "()LDeviceUserInfo;", currentTimeMillis);
        return deviceUserInfo;
    }

    public void saveDeviceRequest(DeviceRequest request) {
        long currentTimeMillis = System.currentTimeMillis();
        // Same rule as saveDeviceUser: a null request leaves the stored one untouched.
        if(request == null){
            Tracer.record(DeviceStore.class, "saveDeviceRequest", "(LDeviceRequest;)V", currentTimeMillis);
            return;
        }
        sharedPref.setSecureString("finger_print", new Gson().toJson(request));
        Tracer.record(DeviceStore.class, "saveDeviceRequest", "(LDeviceRequest;)V", currentTimeMillis);
    }

    public DeviceRequest getDeviceRequest() {
        long currentTimeMillis = System.currentTimeMillis();
        DeviceRequest request = null;
        String content = sharedPref.getSecureString("finger_print", null);
        if(TextUtils.isEmpty(content)) {
            Tracer.record(DeviceStore.class, "getDeviceRequest", "()LDeviceRequest;", currentTimeMillis);
            return request;
        }
        try {
            // Same parse-or-null handling as getDeviceUser.
            request = new Gson().fromJson(content, DeviceRequest.class);
        } catch (Exception e) {
        }
        Tracer.record(DeviceStore.class, "getDeviceRequest", "()LDeviceRequest;", currentTimeMillis);
        return request;
    }
    public void markReported() {
        long currentTimeMillis = System.currentTimeMillis();
        // This is the only place the flag is written, and it is only ever set to true; no method
        // clears it.
        sharedPref.setBoolean("report", true);
        Tracer.record(DeviceStore.class, "report", "()V", currentTimeMillis);
    }

    public boolean isReported() {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads false until markReported has run at least once on this preference file.
        boolean result = sharedPref.getBoolean("report", false);
        Tracer.record(DeviceStore.class, "hasReport", "()Z", currentTimeMillis);
        return result;
    }
}
