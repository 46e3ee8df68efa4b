/*
 * Implements SystemHook by calling AdvertisingIdClient and PendingIntent directly, taking a start
 * timestamp before each call and handing it to Tracer.record afterwards. Both PendingIntent
 * methods pass the caller's flags through getPendingIntentFlag first, so on API 31 and above every
 * intent they create is immutable unless FLAG_MUTABLE was requested.
 */
package com.dordeno.mobile.platform.machook;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.velnonex.trace.Tracer;

import java.io.IOException;

public class SystemHookImpl implements SystemHook {

    public SystemHookImpl() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(SystemHookImpl.class, "<init>", "()V", currentTimeMillis);
    }

    @Override
    public AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // This is a blocking call, and the Play services client throws IllegalStateException when
        // it is invoked on the main thread. Any exception skips the Tracer.record below, because
        // there is no finally block.
        long currentTimeMillis = System.currentTimeMillis();
        AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        // The label given to Tracer is "getHackAdvertisingIdInfo", not the name of this method.
        Tracer.record(SystemHookImpl.class, "getHackAdvertisingIdInfo", "(LContext;)LAdvertisingIdClient$Info;",
                currentTimeMillis);
        return advertisingIdInfo;
    }

    @Override
    public PendingIntent getActivityIntent(Context context, int requestCode, Intent intent, int flag) {
        long currentTimeMillis = System.currentTimeMillis();
        // For flag 0, the platform receives FLAG_IMMUTABLE on API 31 or higher and 0 on API 30.
        PendingIntent activity = PendingIntent.getActivity(context, requestCode, intent, getPendingIntentFlag(flag));
        Tracer.record(SystemHookImpl.class, "hackPendingGetActivity", "(LContext;ILIntent;I)LPendingIntent;",
                currentTimeMillis);
        return activity;
    }

    @Override
    public PendingIntent getBroadcastIntent(Context context, int requestCode, Intent intent, int flag) {
        long currentTimeMillis = System.currentTimeMillis();
        // Flags are handled the same way as in getActivityIntent, so a caller passing FLAG_MUTABLE
        // gets that flag unchanged.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, intent, getPendingIntentFlag(flag));
        Tracer.record(SystemHookImpl.class, "hackPendingGetBroadcast", "(LContext;ILIntent;I)LPendingIntent;",
                currentTimeMillis);
        return broadcast;
    }

    // above API 30 FLAG_IMMUTABLE is added unless the caller asked for FLAG_MUTABLE
    private int getPendingIntentFlag(int flags) {
        long currentTimeMillis = System.currentTimeMillis();
        // "> 30" means API 31 and above. Any other bits the caller set, such as
        // FLAG_UPDATE_CURRENT, are kept there. At 30 and below the flags pass through
        // unchanged.
        if (Build.VERSION.SDK_INT > 30) {
            if ((flags & PendingIntent.FLAG_MUTABLE) == 0) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
        }
        Tracer.record(SystemHookImpl.class, "getPendingIntentFlag", "(I)I", currentTimeMillis);
        // Returns the possibly widened flags; bits are only added here and never cleared.
        return flags;
    }
}
