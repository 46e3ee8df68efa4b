/*
 * Interface for advertising-ID lookup and for building activity and broadcast PendingIntents;
 * SystemHookImpl implements it by delegating to the platform calls.
 */
package com.dordeno.mobile.platform.machook;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public interface SystemHook {

    /**
     * Passes the Play services exceptions on unchanged, so callers must handle IOException and
     * both Play services errors.
     */
    AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) throws IOException, IllegalStateException,
            GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException;

    PendingIntent getActivityIntent(Context context, int requestCode, Intent intent, int flag);

    PendingIntent getBroadcastIntent(Context context, int requestCode, Intent intent, int flag);

}
