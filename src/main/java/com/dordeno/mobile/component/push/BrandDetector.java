/*
 * Picks the vendor push service this device should use and builds push channel objects by
 * reflection. getPushBrandType tries Huawei, vivo, OPPO and Xiaomi in that order and returns the
 * first type whose brand check passes and whose client class loads, or -1. PushManager maps a type
 * to a class and hands it to createPushWithCtx.
 */
package com.dordeno.mobile.component.push;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.mobile.component.push.base.PushChannel;
import com.dordeno.mobile.component.push.base.DeviceChecker;
import com.dordeno.mobile.component.push.log.PushLog;
import com.dordeno.mobile.component.push.mi.XMPushClient;
import com.dordeno.mobile.component.push.oppo.OppoPushClient;
import com.dordeno.mobile.component.push.vivo.VivoPushClient;
import com.dordeno.mobile.platform.push.huawei.HuaweiPushClient;

class BrandDetector {

    /**
     * Brand lists handed to DeviceChecker.checkDeviceBrand; a type can be returned only when its
     * list passes.
     */
    private static final String[] huaweiBrands = new String[]{"huawei", "hw", "honor"};
    private static final String[] vivoBrands = new String[]{"vivo"};
    private static final String[] oppoBrands = new String[]{"oppo"};
    private static final String[] xiaomiBrands = new String[]{"xiaomi", "hongmi", "xm", "mi", "hm"};

    /**
     * Returns a client only when the class has a public no-argument constructor, is a PushChannel
     * and reports support for this device; a null class, any thrown error or an unsupported device
     * gives null.
     */
    static PushChannel createPushWithCtx(
            Context context
            , Class clazz, PushInitConfig.CustomNotification customNotification) {
        if(clazz == null){
            return null;
        } else {
            try {
                PushChannel client = (PushChannel) clazz.getConstructor().newInstance();
                // Notification settings are applied before isSupported is asked, so a returned
                // client already carries them.
                if(customNotification != null){
                    client.setNotification(customNotification.style,
                            customNotification.priority,
                            customNotification.channel,
                            customNotification.sound,
                            customNotification.vibrate);
                }
                return client.isSupported(context) ? client : null;
            }catch (Throwable t){
                return null;
            }
        }
    }

    /**
     * Huawei also needs checkHWEMUIVersion to pass. The returned numbers match
     * PushManager.getClientClassByType, e.g. 7 maps to HuaweiPushClient.
     */
    static int getPushBrandType() {
        if (DeviceChecker.checkDeviceBrand(huaweiBrands) && DeviceChecker.checkHWEMUIVersion()) {
            try {
                // Touching the class literal makes the JVM load it, so a missing vendor SDK throws
                // here and is caught instead of crashing.
                if(!TextUtils.isEmpty(HuaweiPushClient.class.getSimpleName())){
                    PushLog.verbose("\u662f\u534e\u4e3a\u5382\u5546");
                    return 7;
                }
            } catch (Throwable e) {
                // vendor push client not available, try the next brand
            }
        }

        if (DeviceChecker.checkDeviceBrand(vivoBrands)) {
            try {
                if(!TextUtils.isEmpty(VivoPushClient.class.getSimpleName())){
                    PushLog.verbose("\u662fVIVO\u5382\u5546");
                    return 9;
                }
            } catch (Throwable e) {

            }
        }

        if (DeviceChecker.checkDeviceBrand(oppoBrands)) {
            try {
                if(!TextUtils.isEmpty(OppoPushClient.class.getSimpleName())){
                    PushLog.verbose("\u662fOPPO\u5382\u5546");
                    return 8;
                }
            } catch (Throwable e) {

            }
        }

        if (DeviceChecker.checkDeviceBrand(xiaomiBrands)) {
            try {
                if(!TextUtils.isEmpty(XMPushClient.class.getSimpleName())){
                    PushLog.verbose("\u662f\u5c0f\u7c73\u5382\u5546");
                    return 4;
                }
            } catch (Throwable e) {

            }
        }

        // Reached when no brand check passed or every matching client class failed to load.
        PushLog.verbose("\u5565\u5382\u5546\u4e5f\u4e0d\u662f");
        return -1;
    }

}
