/*
 * Defines the shared integer codes of the engine package: generic and CE configuration keys, media
 * format ids, effect, orientation, flip and resample values, and callback event ids. Most families
 * count up from 0. The CE keys, the OEM key range and the event ids sit at fixed large bases,
 * which keeps them numerically apart from the small counting families. The parameter classes in
 * this package take their starting values from some of these codes. The class keeps no state, and
 * its only code is a constructor that reports its own call to Tracer.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

public class QCameraComdef
{
	/**
	 * Generic configuration keys run from 0 to 13 in declaration order with no gaps, and stay far
	 * below CE_CONFIG_BASE (0x3000) and the OEM range.
	 */
	public final static int CONFIG_BRIGHTNESS               = 0;
    public final static int CONFIG_CONTRAST                 = 1;
    public final static int CONFIG_EXPOSURE                 = 2;
    public final static int CONFIG_WHITEBALANCE             = 3;
    public final static int CONFIG_ZOOM                     = 4;
    public final static int CONFIG_ROTATE                   = 5;
    public final static int CONFIG_CAMERA_PARAM             = 6;
    public final static int CONFIG_VIDEO_STABILIZE          = 7;
    public final static int CONFIG_VIDEO_DENOISE            = 8;

    /**
     * The audio equalizer keys continue the same count at 9 and 10 rather than starting a new
     * family.
     */
    public final static int CONFIG_AUDIO_EQ_ENABLE          = 9;
    public final static int CONFIG_AUDIO_EQSPECTRUM         = 10;

    public final static int CONFIG_BEST_COLORSPACE          = 11;

    public final static int CONFIG_VIDEO_PROC_FLAG          = 12;

    public final static int CONFIG_SECTION_FIRST_FRAME_TIMESTAMP = 13;

    /**
     * QCameraConnectParam.iCameraID starts at this value, so -1 marks a parameter object whose
     * numeric camera id was never assigned.
     */
    public final static int INVALID_CAMERA_ID          = -1;
	
	/**
	 * Has the same value -1 as INVALID_CAMERA_ID, so the two cannot be told apart by value alone.
	 */
	public final static int INVALID_FACE_ID            = -1;

    /**
     * 1<<28 is 268435456 (0x10000000); with CONFIG_OEM_PARAM_END it bounds a key range from
     * 0x10000000 to 0x7FFFFFFF, above every other configuration key in this class.
     */
    public final static int CONFIG_OEM_PARAM                = 1<<28;
    /**
     * 0x7FFFFFFF is Integer.MAX_VALUE, the largest int; the literal already fits in an int, so the
     * cast leaves the value as it is.
     */
    public final static int CONFIG_OEM_PARAM_END            = (int)0x7FFFFFFF;

    /**
     * CE keys are offsets from 0x3000 (12288); for example SOFTEN_VALUE is 0x3001 and the 3D face
     * data key is 0x301D (12317).
     */
    public final static int CE_CONFIG_BASE                               = 0x3000;
    /**
     * Declaration order does not follow value order here: BRIGHTEN (+2) is listed before SOFTEN
     * (+1).
     */
    public final static int CE_CONFIG_CAMERA_SRC_FACE_BRIGHTEN_VALUE     = CE_CONFIG_BASE + 2;
    public final static int CE_CONFIG_CAMERA_SRC_FACE_SOFTEN_VALUE       = CE_CONFIG_BASE + 1;
    public final static int CE_CONFIG_CAMERA_SRC_FACE_DT_ORIENTION       = CE_CONFIG_BASE + 3;
    public final static int CE_CONFIG_CAMERA_SRC_FLIP_MODE               = CE_CONFIG_BASE + 4;
    public final static int CE_CONFIG_CAMERA_SRC_DISPLAY_ROTATION        = CE_CONFIG_BASE + 5;
    public final static int CE_CONFIG_CAMERA_SRC_UPDATE_ST               = CE_CONFIG_BASE + 6;
    public final static int CE_CONFIG_CAMERA_SRC_ENCODE_ROTATION         = CE_CONFIG_BASE + 7;
    public final static int CE_CONFIG_CAMERA_SRC_BACKGROUND_MODE         = CE_CONFIG_BASE + 8;
    public final static int CE_CONFIG_CAMERA_OT_RECT                     = CE_CONFIG_BASE + 9;
    public final static int CE_CONFIG_CAMERA_UNINIT_OT_HANDLE            = CE_CONFIG_BASE + 10;
    public final static int CE_CONFIG_CAMERA_SRC_MIRROR_FLAG             = CE_CONFIG_BASE + 11;
    public final static int CE_CONFIG_CAMERA_MAX_AUDIO_SEND_CACHE        = CE_CONFIG_BASE + 12;
    public final static int CE_CONFIG_CAMERA_ENABLE_RTMP_BITRATE_ADAPTION= CE_CONFIG_BASE + 13;
    public final static int CE_CONFIG_CAMERA_CAPTURE_PARAMETERS          = CE_CONFIG_BASE + 14;

    /**
     * The 3D keys fill +17 to +23: three transform keys, their _CUR counterparts three higher
     * (TRANSLATE +17, TRANSLATE_CUR +20), then the bounding box.
     */
    public final static int CE_CONFIG_CAMERA_3D_TRANSLATE                = CE_CONFIG_BASE + 17;
    public final static int CE_CONFIG_CAMERA_3D_ROTATE                   = CE_CONFIG_BASE + 18;
    public final static int CE_CONFIG_CAMERA_3D_SCALE                    = CE_CONFIG_BASE + 19;
    public final static int CE_CONFIG_CAMERA_3D_TRANSLATE_CUR            = CE_CONFIG_BASE + 20;
    public final static int CE_CONFIG_CAMERA_3D_ROTATE_CUR               = CE_CONFIG_BASE + 21;
    public final static int CE_CONFIG_CAMERA_3D_SCALE_CUR                = CE_CONFIG_BASE + 22;
    public final static int CE_CONFIG_CAMERA_3D_BOUNDBOX                 = CE_CONFIG_BASE + 23;

    public final static int CE_CONFIG_CAMERA_FD_ENABLE                   = CE_CONFIG_BASE + 26;
    public final static int CE_CONFIG_CAMERA_RENDER_API                  = CE_CONFIG_BASE + 27;
    public final static int CE_CONFIG_CAMERA_BACKGROUND_COLOR            = CE_CONFIG_BASE + 28;
    public final static int CE_CONFIG_CAMERA_3D_FACE_DATA                = CE_CONFIG_BASE + 29;
    /**
     * +25 and +24 close the gap between the 3D block, which ends at +23, and FD_ENABLE at +26, so
     * the CE offsets cover every value from 1 to 29 except 15 and 16.
     */
    public final static int CE_CONFIG_CAMERA_WM_HIDER_DATA               = CE_CONFIG_BASE + 25;
    public final static int CE_CONFIG_CAMERA_SRC_FLIP_STATE              = CE_CONFIG_BASE + 24;

    /**
     * These keys are package-private, so only code in com.pririvex.engine can name them.
     * 0x4000 is 16384, above every CE_CONFIG key here.
     */
    final static int CE_CONFIG_INTERNAL_BASE                          = 0x4000;
    /**
     * The internal keys run from 0x4001 to 0x4005; four of them echo field names of
     * QCameraConnectParam (appCtx, FDInterval, FDDataFile, FDMode).
     */
    final static int CE_CONFIG_APP_CONTEXT                            = CE_CONFIG_INTERNAL_BASE + 1;
    final static int CE_CONFIG_FD_INTERVAL                            = CE_CONFIG_INTERNAL_BASE + 2;
    final static int CE_CONFIG_FD_DATA_FILE                           = CE_CONFIG_INTERNAL_BASE + 3;
    final static int CE_CONFIG_FD_MODE                                = CE_CONFIG_INTERNAL_BASE + 4;
    final static int CE_CONFIG_ANTI_SURFACE_TEXTURE_AUTO_ROTATION     = CE_CONFIG_INTERNAL_BASE + 5;


    /**
     * 0 is also the starting value of QCameraExportParam.fileType, so an export parameter whose
     * file type is never set reads as FILEFORMAT_UNKNOW.
     */
    public final static int FILEFORMAT_UNKNOW              = 0;
    public final static int FILEFORMAT_MP4                 = 1;
    public final static int FILEFORMAT_3GP                 = 2;
    public final static int FILEFORMAT_3G2                 = 3;
    public final static int FILEFORMAT_AMR                 = 4;
    public final static int FILEFORMAT_AAC                 = 5;
    public final static int FILEFORMAT_M4A                 = 6;
    public final static int FILEFORMAT_QCP                 = 7;
    public final static int FILEFORMAT_WAVE                = 8;
    public final static int FILEFORMAT_RAW                 = 9;


    /**
     * NONE (0) and UNKNOWN (1) are separate codes; QCameraExportParam.videoCodecType starts at 0,
     * so an unset video codec reads as NONE, not UNKNOWN.
     */
    public final static int VIDEOFORMAT_NONE               = 0;
    public final static int VIDEOFORMAT_UNKNOWN            = 1;
    public final static int VIDEOFORMAT_MPEG4              = 2;
    public final static int VIDEOFORMAT_H263               = 3;
    public final static int VIDEOFORMAT_H264               = 4;
    public final static int VIDEOFORMAT_RGB24              = 5;
    public final static int VIDEOFORMAT_I420               = 6;

    /**
     * Audio codes follow the same pattern, and QCameraExportParam.audioCodecType likewise starts
     * at AUDIOFORMAT_NONE (0).
     */
    public final static int AUDIOFORMAT_NONE               = 0;
    public final static int AUDIOFORMAT_UNKNOWN            = 1;
    public final static int AUDIOFORMAT_AMRNB              = 2;
    public final static int AUDIOFORMAT_QCELP              = 3;
    public final static int AUDIOFORMAT_AACLC              = 4;
    public final static int AUDIOFORMAT_IMAADPCM           = 5;
    public final static int AUDIOFORMAT_PCM               = 6;


    /**
     * These ids share the 0x2000 prefix in the top 16 bits with the preview events but sit below
     * EVENT_PREVIEW_BASE (0x20003000).
     */
    public final static int EVENT_CAPTURE_DONE                              = 0x20000001;
    public final static int EVENT_OPERATION_DONE                            = 0x20000002;
    public final static int EVENT_DIVA_PARSING_RESULT                       = 0x20000003;

    public final static int RESAMPLE_MODE_NONE                              = 0;
    public final static int RESAMPLE_MODE_FITIN                             = 1;
    public final static int RESAMPLE_MODE_FITOUT                            = 2;
    public final static int RESAMPLE_MODE_FILL                              = 3;
    /**
     * 65537 is 0x10001 and 65538 is 0x10002, so the low 16 bits of the UPSCALE modes equal FITIN
     * (1) and FITOUT (2) and only bit 16 differs; masking with 0xFFFF gives back the base mode.
     */
    public final static int RESAMPLE_MODE_UPSCALE_FITIN                     = 65537;
    public final static int RESAMPLE_MODE_UPSCALE_FITOUT                    = 65538;

    /**
     * ASYNC (0) is the starting FDMode of QCameraConnectParam.
     */
    public final static int FD_MODE_ASYNC                                   = 0;
    public final static int FD_MODE_SYNC                                    = 1;

    public final static int ENGINE_VERSION_NONE                             = 0;
    public final static int ENGINE_VERSION_V1                               = 1;
    public final static int ENGINE_VERSION_VGA                              = 2;
    public final static int ENGINE_VERSION_HD                               = 3;
    public final static int ENGINE_VERSION_HD_EXT                           = 4;
    public final static int ENGINE_VERSION_HD_CAMERA2                       = 5;

    /**
     * Each effect family (type, update type and inquiry type) starts with a NONE value of 0 and
     * counts up without gaps.
     */
    public final static int EFFECT_TYPE_NONE                                = 0;
    public final static int EFFECT_TYPE_FILTER                              = 1;
    public final static int EFFECT_TYPE_FX                                  = 2;
    public final static int EFFECT_TYPE_PIP                                 = 3;
    public final static int EFFECT_TYPE_PASTER                              = 4;
    public final static int EFFECT_TYPE_DIVA                                = 5;
    public final static int EFFECT_TYPE_LYRIC                               = 6;
    public final static int EFFECT_TYPE_COMBO_FILTER                        = 7;

    public final static int EFFECT_UPDATE_TYPE_NONE                         = 0;
    public final static int EFFECT_UPDATE_TYPE_FILTER_PARAM                 = 1;
    public final static int EFFECT_UPDATE_TYPE_PIP_SRC                      = 2;
    public final static int EFFECT_UPDATE_TYPE_PIP_SRC_MODE                 = 3;
    public final static int EFFECT_UPDATE_TYPE_TIMESTAMP                    = 4;
    public final static int EFFECT_UPDATE_TYPE_FOCUS_PASTER                 = 5;
    public final static int EFFECT_UPDATE_TYPE_UNFOCUS_PASTER               = 6;
    public final static int EFFECT_UPDATE_TYPE_PASTER_INFO                  = 7;
    public final static int EFFECT_UPDATE_TYPE_BLEND_ALPHA                  = 8;
    public final static int EFFECT_UPDATE_TYPE_VIEW_ANGLES                  = 9;

    public final static int EFFECT_INQUIRY_TYPE_NONE                        = 0;
    public final static int EFFECT_INQUIRY_TYPE_IS_IN_PASTER_REGION         = 1;
    public final static int EFFECT_INQUIRY_TYPE_PASTER_INFO                 = 2;

    public final static int ORIENTATION_NONE                                = 0;
    public final static int ORIENTATION_PORTRAIT                            = 1;
    public final static int ORIENTATION_PORTRAIT_UPSIDE_DOWN                = 2;
    public final static int ORIENTATION_LANDSCAPE_LEFT                      = 3;
    public final static int ORIENTATION_LANDSCAPE_RIGHT                     = 4;

    /**
     * Detection orientations use 0 for ANY and 1 to 4 for fixed angles, so angle d maps to d/90 +
     * 1; for example, 180 gives 3. This differs from the ORIENTATION_* numbering, although both
     * families run from 0 to 4.
     */
    public final static int CE_DT_ORIENTION_ANY                           = 0;
    public final static int CE_DT_ORIENTION_0                             = 1;
    public final static int CE_DT_ORIENTION_90                            = 2;
    public final static int CE_DT_ORIENTION_180                           = 3;
    public final static int CE_DT_ORIENTION_270                           = 4;

    /**
     * The masks are separate bits (1 and 2), so HOR_FLIP_MASK | VER_FLIP_MASK gives 3 with no
     * overlap; QCameraDisplayParam.flipState starts at NO_FLIP_MASK's value 0.
     */
    public final static int NO_FLIP_MASK                                  = 0;
    public final static int HOR_FLIP_MASK                                 = 1;
    public final static int VER_FLIP_MASK                                 = 2;

    /**
     * BACKGROUND (0x1) and FOREGROUND (0x2) are also separate bits, with 0x0 as the empty value
     * declared last.
     */
    public final static int CE_BACKGROUND                                 = 0x1;
    public final static int CE_FOREGROUND                                 = 0x2;
    public final static int CE_BACKGROUND_NULL                            = 0x0;

    public final static int CE_FORWARD_MIRRORED                           = 0;
    public final static int CE_FORWARD_NOT_MIRRORED                       = 1;
    public final static int CE_BACKWARD_NOT_MIRRORED                      = 2;

    public final static int LYRICS_FRAME_MODE_NONE                        = 0;
    public final static int LYRICS_FRAME_MODE_MV                          = 1;
    public final static int LYRICS_FRAME_MODE_KTV                         = 2;
    /**
     * Constants for callback Event
     * Preview Event: 0x20003000
     * Recorder Event: 0x21000000
     */
    public final static int EVENT_PREVIEW_BASE                            = 0x20003000;
    /**
     * Preview events are EVENT_PREVIEW_BASE plus 1 to 0xC; +4 has no name in this class, and +5 is
     * EVENT_PIP_SRCOBJ_END, declared further down among the recorder events.
     */
    public final static int EVENT_PREVIEW_FRAME_STARTED                   = 0x20003001;
    public final static int EVENT_PREVIEW_FRAME_STOPPED                   = 0x20003002;
    public final static int EVENT_ANIMATED_FRAME_STOPPED                  = 0x20003003;
    public final static int EVENT_PASTER_STOPPED                          = 0x20003006;
    public final static int EVENT_DIVA_STOPPED                            = 0x20003007;
    public final static int EVENT_FILTER_STOPPED                          = 0x20003008;
    public final static int EVENT_NO_FACE_DETECTED                        = 0x20003009;
    public final static int EVENT_FACE_DETECED                            = 0x2000300a;
    public final static int EVENT_EXPRESSION_PASTER_DISPLAY_STATUS_CHANGE = 0x2000300b;
    public final static int EVENT_TAKE_PICTURE_COMPLETE                   = 0x2000300c;

    public final static int EVENT_RECORDER_NONE                           = 0x21000000;
    /**
     * READY, RUNNING and PAUSED are EVENT_RECORDER_NONE plus the matching SESSION_STATUS value;
     * for example, 0x21000002 - 0x21000000 = 2 = SESSION_STATUS_RUNNING.
     */
    public final static int EVENT_RECORDER_READY                          = EVENT_RECORDER_NONE+1;
    public final static int EVENT_RECORDER_RUNNING                        = EVENT_RECORDER_NONE+2;
    public final static int EVENT_RECORDER_PAUSED                         = EVENT_RECORDER_NONE+3;

    public final static int SESSION_STATUS_NONE                           = 0;
    public final static int SESSION_STATUS_READY                          = 1;
    public final static int SESSION_STATUS_RUNNING                        = 2;
    public final static int SESSION_STATUS_PAUSED                         = 3;

    /**
     * Recorder notifications start at EVENT_RECORDER_NONE + 0x1000 (0x21001000 to 0x21001005),
     * clear of the state ids +1 to +3; SIZE_EXCEEDED takes +0x1000 although it is declared after
     * the others.
     */
    public final static int EVENT_RECORDER_DURATION_EXCEEDED              = EVENT_RECORDER_NONE+0x01001;
    public final static int EVENT_RECORDER_RTMP_CONNECT_FAIL              = EVENT_RECORDER_NONE+0x01002;
    public final static int EVENT_RECORDER_RTMP_SEND_FAIL                 = EVENT_RECORDER_NONE+0x01003;
    public final static int EVENT_RECORDER_RTMP_NET_WORSE_START           = EVENT_RECORDER_NONE+0x01004;
    public final static int EVENT_RECORDER_RTMP_NET_WORSE_END             = EVENT_RECORDER_NONE+0x01005;
    public final static int EVENT_RECORDER_SIZE_EXCEEDED                  = EVENT_RECORDER_NONE+0x01000;
    /**
     * 0x20003005 lies in the preview event range, not the recorder range, despite its place in
     * this block.
     */
    public final static int EVENT_PIP_SRCOBJ_END                          = 0x20003005;
    /**
     * Errors use offset 0x2000, giving 0x21002000, above every recorder notification id.
     */
    public final static int EVENT_RECORDER_ERROR                          = EVENT_RECORDER_NONE+0x02000;

    /**
     * The class holds only static constants, yet this public constructor allows instances; it
     * reads the clock first and passes the class, the name "<init>", the no-argument void
     * descriptor "()V" and that start time to Tracer.traceMethod.
     */
    public QCameraComdef() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.traceMethod(QCameraComdef.class, "<init>", "()V", currentTimeMillis);
    }
}
