/*
 * Abstract base for a vendor push client: subclasses start the client, expose its token and type
 * code, and subscribe tags, while the base supplies no-op notification and quiet-hour setters.
 * isSupported and bindAccount are built on the abstract methods, so a subclass that implements
 * only those gets a support check that also starts the client, and account binding that is a tag
 * update.
 */
package com.dordeno.mobile.component.push.base;

import android.content.Context;

import java.util.LinkedHashSet;

/**
 * One push channel (a vendor's push client) as PushManager2 keeps it by its type code; the
 * client base that the component's PushManager and BrandDetector create and register.
 */
public abstract class PushChannel {
    /** Set by the channel once its registration id can be read. */
    public boolean initialized;
    /** The channel's current registration id (push token). */
    public String registrationId;

    /** Starts the vendor's push client; false when it cannot run on this device. */
    public abstract boolean initPushInApplication(Context context);

    public abstract String getRegistrationId(Context context);

    /** The channel's type code, as PushManager2 keys it. */
    public abstract int getPushType();

    /** Subscribes the channel to the account alias and tags. */
    public abstract void updatePushTags(Context context, String account, LinkedHashSet<String> tags);

    /**
     * The support check BrandDetector makes before a channel is registered: starts the channel
     * and says whether it runs on this device.
     */
    public boolean isSupported(Context context) {
        // Checking and starting are one step: calling this has the side effect of initializing the
        // vendor client.
        return initPushInApplication(context);
    }

    /** A channel that shows no notification of its own ignores the style. */
    public void setNotification(int style, int priority, int channel, int sound, int vibrate) {
    }

    /** A channel without quiet hours ignores the window. */
    public void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void bindAccount(Context context, String alias, LinkedHashSet<String> tags) {
        // The alias is passed as the account argument, so binding and tag updating share one code
        // path unless a subclass overrides this.
        updatePushTags(context, alias, tags);
    }
}
