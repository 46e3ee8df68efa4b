package com.dordeno.mobile.component.push.base;

import android.content.Context;

import java.util.LinkedHashSet;

/**
 * One push channel (a vendor's push client) as PushManager2 keeps it by its type code.
 */
public abstract class PushChannel {
    /** Set by the channel once its registration id can be read. */
    public boolean initialized;

    public abstract String getRegistrationId(Context context);

    public abstract void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute);

    public abstract void bindAccount(Context context, String alias, LinkedHashSet<String> tags);
}
