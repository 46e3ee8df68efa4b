/*
 * Persists media-source state in one preferences file through an IVivaSharedPref instance that the
 * constructor opens and every accessor shares. Boolean keys record events that have happened, int
 * keys hold the source type and the child type, and string keys cache link or response payloads.
 * The string setters skip null or empty input, so a cached value can be replaced but never cleared
 * here. Reads fall back to false or an empty string when a key is absent. Several accessors are
 * synchronized on the instance, which keeps the two writes in setMediaSourceType and the
 * read-generate-write in getXYFingerPrint from interleaving with other synchronized calls.
 */
package com.dordeno.mobile.platform.mediasource;

import android.content.Context;
import android.text.TextUtils;

import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;
import com.velnonex.trace.Tracer;

import java.util.UUID;

/**
 * Shared preferences store
 */
 class MediaSourceStore {
    /**
     * Name of the one preferences file that holds every key below; a different name would make
     * each flag and cache start again from its default.
     */
    private static final String PREF_FILE_NAME = "xy_media_source";

    /**
     * Assigned only in the constructor and never replaced, so every method works on the same
     * preferences instance.
     */
    private IVivaSharedPref prefs;

    MediaSourceStore(Context context) {
        // Taken before the preferences instance is opened, so the interval passed to
        // Tracer.logTiming includes that call.
        long start = System.currentTimeMillis();
        prefs = VivaSharedPref.newInstance(context, PREF_FILE_NAME);
        Tracer.logTiming(MediaSourceStore.class, "<init>", "(LContext;)V", start);
    }

    private static final String KEY_UPLOADED = "uploaded";

    /**
     * Record has been uploaded
     */
    void saveUploaded() {
        long start = System.currentTimeMillis();
        // Only ever written as true, and no method here removes the key, so once set hasUploaded
        // keeps returning true.
        prefs.setBoolean(KEY_UPLOADED, true);
        Tracer.logTiming(MediaSourceStore.class, "saveUploaded", "()V", start);
    }

    /**
     * Has the data been uploaded
     *
     * @return the data has been uploaded
     */
    boolean hasUploaded() {
        long start = System.currentTimeMillis();
        // False when the key was never written, as before the first saveUploaded call.
        boolean uploaded = prefs.getBoolean(KEY_UPLOADED, false);
        Tracer.logTiming(MediaSourceStore.class, "hasUploaded", "()Z", start);
        return uploaded;
    }

    private static final String KEY_VCM_DEEPLINK = "vcm_deeplink";

    /**
     * 写入已经发写deeplink事件
     */
    void saveVCMDeeplink() {
        long start = System.currentTimeMillis();
        // Written only as true, like KEY_UPLOADED; nothing in this class resets it.
        prefs.setBoolean(KEY_VCM_DEEPLINK, true);
        Tracer.logTiming(MediaSourceStore.class, "saveVCMDeeplink", "()V", start);
    }

    /**
     * 是否已经发写复写deeplink事件
     */
    boolean hasVCMDeeplink() {
        long start = System.currentTimeMillis();
        boolean saved = prefs.getBoolean(KEY_VCM_DEEPLINK, false);
        Tracer.logTiming(MediaSourceStore.class, "hasVCMDeeplink", "()Z", start);
        return saved;
    }

    private static final String KEY_MEDIA_SOURCE_TYPE = "media_source_type";

    /**
     * Set the media source type
     *
     * @param type source type
     */
    synchronized void setMediaSourceType(int type) {
        long start = System.currentTimeMillis();
        // Any type other than 6 first writes -1 as the child type, so a child type survives only
        // together with type 6. For example, setMediaSourceType(3) stores child -1 and then type
        // 3, while setMediaSourceType(6) leaves the child value untouched. The nested call takes
        // the same lock again, which Java allows because monitors are reentrant.
        if (type != 6) {
            // 不为6时,需要删除子渠道记录
            setChildMediaType(-1);
        }
        prefs.setInt(KEY_MEDIA_SOURCE_TYPE, type);
        Tracer.logTiming(MediaSourceStore.class, "setMediaSourceType", "(I)V", start);
    }

    private static final String KEY_CHILD_MEDIA_NAME = "child_media_type";

    /**
     * Set the child media type, "-1" clears it
     *
     * @param type source type
     */
    synchronized void setChildMediaType(int type) {
        long start = System.currentTimeMillis();
        // Writes unconditionally, including -1, the value setMediaSourceType uses to clear the
        // child type.
        prefs.setInt(KEY_CHILD_MEDIA_NAME, type);
        Tracer.logTiming(MediaSourceStore.class, "setChildMediaType", "(I)V", start);
    }

    private static final String KEY_IS_TIKTOK_REPORTED = "is_tiktok_reported";

    /**
     * Record whether TikTok has been reported
     *
     * @param reported true or false
     */
    void saveTiktokReported(boolean reported) {
        long start = System.currentTimeMillis();
        // Unlike the other flags this setter stores the value it is given, so false can be stored
        // as well.
        prefs.setBoolean(KEY_IS_TIKTOK_REPORTED, reported);
        Tracer.logTiming(MediaSourceStore.class, "saveTiktokReported", "(Z)V", start);
    }

    /**
     * Determine the tiktok key
     *
     * @return Whether the tiktok key exists
     */
    boolean containsTikTokKey() {
        long start = System.currentTimeMillis();
        // Checks only that the key exists, not its value, so it returns true after any
        // saveTiktokReported call, including one that passed false.
        boolean contains = prefs.contains(KEY_IS_TIKTOK_REPORTED);
        Tracer.logTiming(MediaSourceStore.class, "containsTikTokKey", "()Z", start);
        return contains;
    }


    private static final String KEY_FB_LINK_CACHE = "fblinkcache";

    /**
     * Get the FB link cache data
     */
    synchronized String getFBLinkCache() {
        long start = System.currentTimeMillis();
        // Empty string when nothing has been cached yet.
        String cache = prefs.getString(KEY_FB_LINK_CACHE, "");
        Tracer.logTiming(MediaSourceStore.class, "getFBLinkCache", "()LString;", start);
        return cache;
    }

    /**
     * Cache the FB link data
     *
     * @param fbCache link data
     */
    synchronized void setFBLinkCache(String fbCache) {
        long start = System.currentTimeMillis();
        // Null or empty input is skipped, so setFBLinkCache("") leaves an earlier cached value in
        // place.
        if (!TextUtils.isEmpty(fbCache)) {
            prefs.setString(KEY_FB_LINK_CACHE, fbCache);
        }
        Tracer.logTiming(MediaSourceStore.class, "setFBLinkCache", "(LString;)V", start);
    }

    private static final String KEY_FIREBASE_LINK_CACHE = "firebaselinkcache";

    /**
     * Get firebase link cache data
     */
    synchronized String getFirebaseLinkCache() {
        long start = System.currentTimeMillis();
        String cache = prefs.getString(KEY_FIREBASE_LINK_CACHE, "");
        Tracer.logTiming(MediaSourceStore.class, "getFirebaseLinkCache", "()LString;", start);
        return cache;
    }

    /**
     * Cache firebase link data
     *
     * @param fbCache link data
     */
    synchronized void setFirebaseLinkCache(String fbCache) {
        long start = System.currentTimeMillis();
        // Same rule as setFBLinkCache: empty input never overwrites what is stored.
        if (!TextUtils.isEmpty(fbCache)) {
            prefs.setString(KEY_FIREBASE_LINK_CACHE, fbCache);
        }
        Tracer.logTiming(MediaSourceStore.class, "setFirebaseLinkCache", "(LString;)V", start);
    }

    private static final String KEY_LINKEDME_CACHE = "linkedMecache";

    /**
     * Get linkedme link cache data
     */
    synchronized String getLinkedMeCache() {
        long start = System.currentTimeMillis();
        String cache = prefs.getString(KEY_LINKEDME_CACHE, "");
        Tracer.logTiming(MediaSourceStore.class, "getLinkedMeCache", "()LString;", start);
        return cache;
    }

    private static final String KEY_UAC_S2S_RESPONSED = "uacs2sresponsed";

    /**
     * Get the UAC S2S data
     */
    synchronized String getUACResponsed() {
        long start = System.currentTimeMillis();
        String cache = prefs.getString(KEY_UAC_S2S_RESPONSED, "");
        Tracer.logTiming(MediaSourceStore.class, "getUACResponsed", "()LString;", start);
        return cache;
    }

    /**
     * Cached UAC S2S data
     *
     * @param uacCache link data
     */
    synchronized void setUACResponsed(String uacCache) {
        long start = System.currentTimeMillis();
        // An empty or null payload is dropped, and the previously cached response stays.
        if (!TextUtils.isEmpty(uacCache)) {
            prefs.setString(KEY_UAC_S2S_RESPONSED, uacCache);
        }
        Tracer.logTiming(MediaSourceStore.class, "setUACResponsed", "(LString;)V", start);
    }

    private static final String KEY_THIRD_RESPONSED = "thirdlinkresponsed";

    /**
     * Get third link cache data
     */
    synchronized String getThirdResponsed() {
        long start = System.currentTimeMillis();
        String cache = prefs.getString(KEY_THIRD_RESPONSED, "");
        Tracer.logTiming(MediaSourceStore.class, "getThirdResponsed", "()LString;", start);
        return cache;
    }

    /**
     * Cache third link cache data
     *
     * @param thirdCache link data
     */
    synchronized void setThirdResponsed(String thirdCache) {
        long start = System.currentTimeMillis();
        // An empty payload keeps the earlier cached value.
        if (!TextUtils.isEmpty(thirdCache)) {
            prefs.setString(KEY_THIRD_RESPONSED, thirdCache);
        }
        Tracer.logTiming(MediaSourceStore.class, "setThirdResponsed", "(LString;)V", start);
    }

    private static final String KEY_THIRD_CALLBACKED = "third_callback_over";

    /**
     * Mark the third-party callback as finished
     */
    void saveThirdCallback() {
        long start = System.currentTimeMillis();
        // Only set to true. hasThirdCallback reads it back with a default of false.
        prefs.setBoolean(KEY_THIRD_CALLBACKED, true);
        Tracer.logTiming(MediaSourceStore.class, "saveThirdCallback", "()V", start);
    }

    /**
     * Is the third-party callback finished mark set
     *
     * @return Whether the flag is set
     */
    boolean hasThirdCallback() {
        long start = System.currentTimeMillis();
        boolean saved = prefs.getBoolean(KEY_THIRD_CALLBACKED, false);
        Tracer.logTiming(MediaSourceStore.class, "hasThirdCallback", "()Z", start);
        return saved;
    }

    private static final String KEY_XY_FINGER_PRINT = "xyfingerprint";

    /**
     * Get the XY fingerprint, generating and storing a new one if none is saved
     */
    synchronized String getXYFingerPrint() {
        long start = System.currentTimeMillis();
        // A stored value is reused, so the identifier is created once and then returned unchanged
        // for as long as the preferences file keeps it.
        String finger = prefs.getString(KEY_XY_FINGER_PRINT, "");
        if (TextUtils.isEmpty(finger)) {
            long ct = System.currentTimeMillis();
            // New value: a random UUID string, an underscore, and the current time in epoch
            // milliseconds.
            finger = UUID.randomUUID().toString() + "_" + ct;
            // Stored before returning so every later call gets this same string. Because the
            // method is synchronized, two concurrent callers cannot each generate a different
            // value.
            prefs.setString(KEY_XY_FINGER_PRINT, finger);
        }
        Tracer.logTiming(MediaSourceStore.class, "getXYFingerPrint", "()LString;", start);
        return finger;
    }
}
