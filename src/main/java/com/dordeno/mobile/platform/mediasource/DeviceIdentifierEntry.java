/*
 * Holds one device identifier as a numeric type code plus a string value, and writes it into a
 * JSON request object under keys chosen by the code. addJsonValue is the only reader of the two
 * fields. Codes 0, 1 and 4 store the raw value, code 2 stores only lowercased MD5 digests from
 * Md5Util, and code 3 stores both the raw value and a lowercased digest.
 */
package com.dordeno.mobile.platform.mediasource;

import android.text.TextUtils;

import com.dordeno.mobile.platform.mediasource.device.Md5Util;
import com.velnonex.trace.Tracer;

import org.json.JSONObject;

class DeviceIdentifierEntry {
    public int type;
    public String value;

    DeviceIdentifierEntry(int type, String value) {
        long currentTimeMillis = System.currentTimeMillis();
        this.type = type;
        this.value = value;
        Tracer.logTiming(DeviceIdentifierEntry.class, "<init>", "(ILString;)V", currentTimeMillis);
    }

    void addJsonValue(JSONObject params){
        long currentTimeMillis = System.currentTimeMillis();
        // A null or empty value adds nothing, so an absent identifier leaves no key in params.
        if (TextUtils.isEmpty(value)) {
            Tracer.logTiming(DeviceIdentifierEntry.class, "addJsonValue", "(LJSONObject;)V", currentTimeMillis);
            return;
        }
        //0:imei 1:android id 2:mac 3:oaid 4:gpid
        try{
            // A code outside 0 to 4 matches no branch and adds no key.
            if (type == 0) {
                params.put("imei", value);
            }else if (type == 1){
                params.put("androidId", value);
            }else if (type == 2){
                // Two digests of the same MAC are made. For aa:bb:cc:dd:ee:ff, mac hashes
                // AABBCCDDEEFF and mac1 hashes AA:BB:CC:DD:EE:FF, and each digest is lowercased.
                // Both are computed before either put, so a failing digest adds neither key.
                String mac = Md5Util.md5(value.toUpperCase().replaceAll(":", "")).toLowerCase();
                String mac1 = Md5Util.md5(value.toUpperCase()).toLowerCase();
                params.put("mac", mac);
                params.put("mac1", mac1);
            }else if (type == 4){
                params.put("gpid", value);
            }else if (type == 3){
                params.put("oaid", value);
                params.put("oaid_md5", Md5Util.md5(value).toLowerCase());
            }
        }catch (Throwable e){

        }
        // Any Throwable from put or from hashing is caught above, so tracing still runs and the
        // caller sees a normal return; keys put before the failure stay in params.
        Tracer.logTiming(DeviceIdentifierEntry.class, "addJsonValue", "(LJSONObject;)V", currentTimeMillis);
    }
}
