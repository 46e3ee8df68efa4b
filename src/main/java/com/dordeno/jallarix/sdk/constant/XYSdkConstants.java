/*
 * Numeric ids for effect groups and storyboard layers, project file extensions, float layer
 * offsets, and one mutable switch. Group ids and layer ids are separate sets: 40 is both the
 * mosaic group and the mosaic layer.
 */
package com.dordeno.jallarix.sdk.constant;

public class XYSdkConstants {

    /**
     * Group ids include negative values, e.g. -3 for pan-zoom and -10 for ratio effects.
     */
    public static final int GROUID_ID_MOSAIC 						= 40;

    public static final int GROUP_ID_TEXT_FRAME 					= 3;

    public static final int GROUP_THEME_TEXT_FRAME 					= 5;

    public static final int GROUP_ANIMATE_FRAME 					= 6;

    public static final int GROUP_ID_STICKER 						= 8;

    public static final int GROUP_ID_STICKER_FOR_COVER 				= 30;

    public static final int GROUP_ID_SUBTITLE_FOR_COVER 			= 35;

    public static final int GROUP_ID_CUSTOM_WATERMARK 				= 50;

    public static final int GROUP_ID_BGMUSIC 						= 1;

    public static final int GROUP_ID_COLLAGES 						= 20;

    public static final int GROUP_ID_PANZOOM_EFFECT 				= -3;

    public static final int GROUP_ID_DUBBING 						= 4;

    public static final int GROUP_IMAGING_EFFECT 					= 2;

    public static final int GROUP_THEME_ANIM_TEXT_FRAME 			= -8;

    public static final int GROUP_ID_LYRICS 						= 100;

    public static final int GROUP_ID_VIDEO_PARAM_ADJUST_EFFECT 		= 105;

    public static final int GROUP_ID_VIDEO_PARAM_RATIO_EFFECT 		= -10;

    public static final int QVET_THEME_PASTER_GROUP_ID 				= -6;

    /**
     * Layer ids repeat across names: STORYBOARD_LAYER_ID_COLLAGES and LAYER_ID_LYRICS are both 50,
     * and the clip and storyboard animate-frame layers are both 100.
     */
    public static final int STORYBOARD_LAYER_ID_SUBTITLE 			= 1000;

    public static final int STORYBOARD_LAYER_ID_COLLAGES 			= 50;

    public static final int STORYBOARD_LAYER_ID_STICKER 			= 200;

    public static final int STORYBOARD_LAYER_ID_STICKER_FOR_COVER 	= 2100;

    public static final int STORYBOARD_LAYER_ID_SUBTITLE_FOR_COVER 	= 2200;

    public static final int STORYBOARD_LAYER_ID_MOSAIC 				= 40;

    public static final int STORYBOARD_LAYER_ID_CUSTOM_WATERMARK 	= 1500;

    public static final int LAYER_ID_DEFAULT 						= 0;

    public static final int LAYER_ID_CLIP_ANIMATE_FRAME 			= 100;

    public static final int LAYER_ID_CLIP_EFFECT 					= 1;

    public static final int LAYER_ID_LYRICS 						= 50;

    public static final int STORYBOARD_LAYER_ID_BGM 				= 4;

    public static final int STORYBOARD_LAYER_ID_DUB 				= 2;

    public static final int STORYBOARD_LAYER_ID_ANIMATE_FRAME 		= 100;

    /**
     * A compile-time false constant, so code inside if blocks guarded by it is compiled out.
     */
    public static final boolean DEBUG_FOR_GET_EFFECT_THUMB 			= false;

    /**
     * Project files share a base name and differ only in these suffixes: .dat, .dat1, .dat2, .pkg
     * and .tmpprj.
     */
    public static final String MVE_TMP_PROJECT_EXT 					= ".tmpprj";

    public static final String DEFAULT_PROJECT_THUMBNAIL_EXT 		= ".dat2";

    public static final String DEFAULT_PROJECT_DAT_EXT 				= ".dat";

    public static final String DEFAULT_PROJECT_EXTRA_DATA_EXT 		= ".pkg";

    public static final String DEFAULT_PROJECT_EXTRA_INFO_EXT 		= ".dat1";

    /**
     * The v1 and v2 increment units hold the same value, 0.0005f.
     */
    public static final float JALLARIX_ENGINE_EFFECT_LAYER_INCREMENT_UNIT = 0.0005f;

    public static final float JALLARIX_ENGINE_EFFECT_LAYER_INCREMENT_UNIT_V2 = 0.0005f;

    /**
     * Boxed Float objects, so compare them with equals or unbox them; == between Floats compares
     * references.
     */
    public static final Float LAYER_ID_VIDEO_PARAM_ADJUST_EFFECT 	= 0.5f;

    public static final Float LAYER_ID_VIDEO_BG_ADJUST_EFFECT 		= 0.6f;

    /**
     * Not final and boxed, so any code can switch the digit watermark at runtime; the default is
     * false.
     */
    public static Boolean SWITCHER_DIGIT_WATER_MARK_ENABLE			= false;

    public static final int JALLARIX_ENGINE_RELATIVE_SCALE_NORM 	= 10000;

}
