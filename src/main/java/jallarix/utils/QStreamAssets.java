/*
 * Holds a shared static AssetManager reference, which is null after class initialization, beside a
 * native entry point; the private constructor prevents instances.
 */
package jallarix.utils;

import android.content.res.AssetManager;

import com.velnonex.trace.Tracer;

public class QStreamAssets {
    public static final String ASSETS_THEME = "assets_android://";
    public static AssetManager mAssetManager;

    static {
        long currentTimeMillis = System.currentTimeMillis();
        QStreamAssets.mAssetManager = null;
        Tracer.logTiming(QStreamAssets.class, "<clinit>", "()V", currentTimeMillis);
    }

    private QStreamAssets() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(QStreamAssets.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * Implemented in native code; takes a root path and the asset manager passed as a plain
     * Object.
     */
    public static native int native_Init(String root, Object assetManager);
}
