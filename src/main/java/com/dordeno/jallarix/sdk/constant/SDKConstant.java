/*
 * Shared SDK settings: file extensions, editor entrance names, numeric result codes, export
 * limits, and two mutable process-wide defaults, density and locale. The only logic is
 * getGpuCount, which queries the engine held by AppContext and caches the answer in GPU_COUNT.
 */
package com.dordeno.jallarix.sdk.constant;

import com.dordeno.jallarix.sdk.utils.editor.AppContext;

import java.util.Locale;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;

public class SDKConstant {

    public static final String APP_DEFAULT_PHOTO_EXT 		= ".jpg";

    public static final int DEFAULT_IMAGE_CLIP_DURATION 	= 3000;

    public static final String DEFAULT_TEMPLATE_FILE_EXT 	= ".xyt";

    public static final String DEFAULT_ZIP_FILE_EXT 		= ".zip";

    /**
     * Semicolon-separated list of DEFAULT_TEMPLATE_FILE_EXT and DEFAULT_ZIP_FILE_EXT.
     */
    public static final String SUPPORTED_TEMPLATE_FILE_EXT 	= ".xyt;.zip";

    public final static String ENTRANCE_EDITOR_NORMAL 		= "Edit";

    public final static String ENTRANCE_EDITOR_PHOTOMV 		= "PhotoMV";

    public static final int RESULT_SAVING_SUCCEEDED 				= 1;

    public final static int RESULT_INVALID_PARAMETERS 				= 7;

    public final static int RESULT_NO_VIDEO_TRACK_FOUND 			= 9;

    public final static int RESULT_UNSUPPORTED_VIDEO_CODEC 			= 10;

    public final static int RESULT_UNSUPPORTED_AUDIO_CODEC 			= 11;

    public final static int RESULT_UNSUPPORTED_VIDEO_RESOLUTION 	= 12;

    public final static int RESULT_INVALID_OR_UNSUPPORTED_FILE 		= 13;

    public final static int MAX_EXPORT_FPS 				= 60;

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes, computed in int arithmetic and then widened to long.
     */
    public final static long MVE_EXPORT_MIN_SPACE 		= 20 * 1024 * 1024;

    public final static String ENTRANCE_TEMPLATE 		= "Material_center";

    /**
     * Not final, so any caller can overwrite this default of 1.0 at runtime.
     */
    public static float mDeviceDensity 					= 1.0f;

    public final static long JALLARIX_MULTI_SUBTITLE_START_ENGINE_VERSION = 0x00020008;

    public static Locale mLocale 						= Locale.CHINESE;

    /**
     * Returns 3 when no engine exists yet or the query throws or yields null; those fallbacks are
     * not cached, so a later call queries again. Only a successful query is stored and reused.
     */
    public static int getGpuCount(){
        if (GPU_COUNT != null) {
            return GPU_COUNT;
        }
        QEngine engine = AppContext.getInstance().getmVEEngine();
        if (engine == null) {
            return 3;
        }
        try {
            GPU_COUNT = QUtils.QueryHWDecCap(engine, 4, 1080, 1920, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (GPU_COUNT == null) {
            return 3;
        }
        return GPU_COUNT;
    }
    /**
     * Null means no successful query yet; being static, the cached count lasts for the life of the
     * process.
     */
    private static Integer GPU_COUNT 					= null;

}
