/*
 * Static facade that routes advertising-id lookups and activity PendingIntent creation through one
 * shared SystemHook instance, and forwards reflective calls straight to Method.invoke.
 */
package com.dordeno.mobile.platform.machook;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The platform's entry to its system hooks: the advertising id from Google Play services and
 * PendingIntents, each through SystemHookImpl, and reflective method calls.
 */
public class AdInfoProvider {
    /**
     * Created once when the class loads and shared by every caller of this class.
     */
    private static final SystemHook HOOK = new SystemHookImpl();

    /**
     * Blocks on Play services: call it off the main thread.
     */
    public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // Exceptions from Play services pass through unchanged: IOException for connection
        // failures, and the two availability exceptions when services are missing or need repair.
        return HOOK.getAdvertisingIdInfo(context);
    }

    /**
     * The platform's one call of PendingIntent.getActivity; the hook sets the flags newer API levels need.
     */
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return HOOK.getActivityIntent(context, requestCode, intent, flags);
    }

    /**
     * The platform's reflective calls (Method.invoke) go through here.
     */
    public static Object invoke(Method method, Object receiver, Object... args)
            throws IllegalAccessException, InvocationTargetException {
        // The varargs array becomes the argument list, so a null receiver works for static
        // methods, and an exception thrown inside the target arrives wrapped in
        // InvocationTargetException.
        return method.invoke(receiver, args);
    }
}
