/*
 * Holds media-source attribution strings that Gson fills from the viva_media_source JSON in
 * VivaSettingProvider. A field stays null when its key is absent from that JSON.
 */
package com.dordeno.mobile.platform.viva_setting;

import com.velnonex.trace.Tracer;

public class TestMediaSource {
    public String type;
    public String facebookDefferDeepLink;
    public String gpRefer;
    public String tikTok;
    public String adid;
    public String vcmId;
    public TestMediaSource() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(TestMediaSource.class, "<init>", "()V", currentTimeMillis);
    }
}
