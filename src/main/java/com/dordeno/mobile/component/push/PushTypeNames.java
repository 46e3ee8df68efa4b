/*
 * Maps a numeric push channel type to a fixed display name, falling back to the number's decimal
 * text for any code not listed.
 */
package com.dordeno.mobile.component.push;

/**
 * Names of the push channel types (as numbered in PushManager.getClientClassByType), used as the
 * "carrier" of push events.
 */
public class PushTypeNames {
    public static String getPushNameByType(int type) {
        switch (type) {
            case 1: return "JPush";
            case 2: return "GeTui";
            case 4: return "Xiaomi";
            case 6: return "FCM";
            case 7: return "Huawei";
            case 8: return "OPPO";
            case 9: return "VIVO";
            case 10: return "Meizu";
            // Unlisted codes such as 3 or 5 come back as "3" or "5", so the result is never null.
            default: return String.valueOf(type);
        }
    }
}
