/*
 * Returns the ANDROID_ID secure setting. On Android 8 and later it differs per signing key and
 * user, and it changes after a factory reset.
 */
package com.braletor.vakie.device.id;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identifier for the type-1 openudid.
 */
class PhoneInfoUtils {
    /**
     * The Android ID; the platform no longer hands apps a hardware id.
     */
    static String getDeviceIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
