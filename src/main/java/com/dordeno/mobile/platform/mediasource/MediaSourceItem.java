/*
 * Plain value holder for a received media source. One of two package-private constructors fills
 * it, and it is the type passed to XYMediaSourceListener.onSourceReceived.
 */
package com.dordeno.mobile.platform.mediasource;

import android.net.Uri;

import com.velnonex.trace.Tracer;

public class MediaSourceItem {
    public String text;
    public String extra;
    public Uri uri;
    public int type;

    /**
     * Text form: uri stays null.
     */
    MediaSourceItem (int type, String text, String extra) {
        long currentTimeMillis = System.currentTimeMillis();
        this.type = type;
        this.text = text;
        this.extra = extra;
        Tracer.logTiming(MediaSourceItem.class, "<init>", "(ILString;LString;)V", currentTimeMillis);
    }

    /**
     * Uri form: text and extra stay null, so readers have to branch on which fields are set.
     */
    MediaSourceItem (int type, Uri uri){
        long currentTimeMillis = System.currentTimeMillis();
        this.type = type;
        this.uri = uri;
        Tracer.logTiming(MediaSourceItem.class, "<init>", "(ILUri;)V", currentTimeMillis);
    }
}
