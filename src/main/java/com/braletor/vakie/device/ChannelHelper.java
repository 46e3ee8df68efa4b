/*
 * Reads the channel string stored under the manifest meta-data key "BAD_channelKey" through
 * DeviceMetaData, which returns the fallback when the key is absent.
 */
package com.braletor.vakie.device;

import android.content.Context;

import com.braletor.vakie.device.channel.DeviceMetaData;

/**
 * The install channel, from the manifest meta-data the app keys are built from.
 */
public class ChannelHelper {
    /**
     * "01" when the manifest names no channel, as AppKeyProvider does.
     */
    public static String getChannel(Context context) {
        return DeviceMetaData.getMetaDataValue(context, "BAD_channelKey", "01");
    }
}
