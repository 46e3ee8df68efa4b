/*
 * Declares integer error codes as public static constants, grouped by area. Each group starts at
 * its own base value, and its members are the base plus a small offset. The groups are basic
 * (0–13), file (4096), kernel (8192), network and HTTP (12288), camera (16384), display (20480)
 * and audio (24576). HTTP response codes are built by adding the HTTP status number to
 * QERR_HTTP_REQUEST_FAIL. The same value can be reached under more than one name, so callers
 * should compare against the constants, not against the names.
 */
package jallarix.utils;

import com.velnonex.trace.Tracer;

/**
 * <p>QError : define the error code of Android Code
 * <p>
 */
public class QError {
	/**
	 * QOK and QERR_NONE are both 0, so either name matches a success result.
	 */
	public static final int QOK = 0;
    public static final int QERR_NONE = 0;

	/**
	 * The plain failure codes run from 1 to 11 with no gaps.
	 */
	public static final int QERR_UNKNOWN             = 1;
	public static final int QERR_INVALID_PARAM       = 2;
    public static final int QERR_UNSUPPORTED         = 3;
	public static final int QERR_NO_MEMORY           = 4;
	public static final int QERR_BAD_STATE           = 5;
	public static final int QERR_USER_CANCEL         = 6;
	public static final int QERR_EXPIRED             = 7;
    public static final int QERR_USER_PAUSE          = 8;
	public static final int QERR_BUFFER_OVERFLOW     = 9;
	public static final int QERR_BUFFER_UNDERFLOW    = 10;
    public static final int QERR_NO_DISKSPACE        = 11;

    /**
     * With a base of 1, the two codes below work out to 12 and 13, right after QERR_NO_DISKSPACE
     * (11).
     */
    public static final int QERR_BASIC_BASE = 1;
    
    public static final int QERR_COMPONENT_NOT_EXIST = QERR_BASIC_BASE + 11;
    public static final int QERR_GLOBAL_DATA_NOT_EXIST = QERR_BASIC_BASE + 12;

    /**
     * All the codes are static, so no instance is needed to read them.
     */
    public QError()
    {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.trace(QError.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * File codes run from 4096 (general) to 4106 (rename), and the general code is equal to the
     * base.
     */
    public static final int QERR_FILE_BASE      = 4096;
    public static final int QERR_FILE_GENERAL   = QERR_FILE_BASE;
    public static final int QERR_FILE_NOT_EXIST = QERR_FILE_BASE + 1;
	public static final int QERR_FILE_EXIST     = QERR_FILE_BASE + 2;
	public static final int QERR_FILE_EOF       = QERR_FILE_BASE + 3;
	public static final int QERR_FILE_FULL      = QERR_FILE_BASE + 4;
	public static final int QERR_FILE_SEEK      = QERR_FILE_BASE + 5;
	public static final int QERR_FILE_READ      = QERR_FILE_BASE + 6;
	public static final int QERR_FILE_WRITE     = QERR_FILE_BASE + 7;
	public static final int QERR_FILE_OPEN      = QERR_FILE_BASE + 8;
	public static final int QERR_FILE_DELETE    = QERR_FILE_BASE + 9;
	public static final int QERR_FILE_RENAME    = QERR_FILE_BASE + 10;
	
	
	/**
	 * Kernel codes are 8192 (general), 8193 (thread create) and 8194 (thread priority).
	 */
	public static final int QERR_KERNEL_BASE = 8192;
	public static final int QERR_KERNEL_GENERAL = QERR_KERNEL_BASE;
	public static final int QERR_THREAD_CREATE = QERR_KERNEL_BASE + 1;
	public static final int QERR_THREAD_SET_PRIORITY = QERR_KERNEL_BASE + 2;
	
	
	/**
	 * Camera codes run from 16384 (general) to 16393 (capture stop).
	 */
	public static final int QERR_CAM_BASE = 16384;
	public static final int QERR_CAM_GENERAL = QERR_CAM_BASE;
	public static final int QERR_CAM_INIT = QERR_CAM_BASE + 1;
	public static final int QERR_CAM_PREVIEW_START = QERR_CAM_BASE + 2;
	public static final int QERR_CAM_PREVIEW_STOP = QERR_CAM_BASE + 3;
	public static final int QERR_CAM_FRAME_GET = QERR_CAM_BASE + 4;
	public static final int QERR_CAM_PROPERTY_SET = QERR_CAM_BASE + 5;
	public static final int QERR_CAM_PROPERTY_GET = QERR_CAM_BASE + 6;
	public static final int QERR_CAM_PARAM_SET = QERR_CAM_BASE + 7;
	public static final int QERR_CAM_CAPTURE_START = QERR_CAM_BASE + 8;
	public static final int QERR_CAM_CAPTURE_STOP = QERR_CAM_BASE + 9;
	
	/**
	 * Audio output codes run from 24576 (general) to 24584 (resume).
	 */
	public static final int QERR_AUDIO_BASE = 24576;
	public static final int QERR_AUDIO_GENERAL = QERR_AUDIO_BASE;
	public static final int QERR_AUDIO_OUTPUT_OPEN = QERR_AUDIO_BASE + 1;
	public static final int QERR_AUDIO_OUTPUT_SETVOL = QERR_AUDIO_BASE + 2;
	public static final int QERR_AUDIO_OUTPUT_GETVOL = QERR_AUDIO_BASE + 3;
	public static final int QERR_AUDIO_OUTPUT_CLOSE = QERR_AUDIO_BASE + 4;
	public static final int QERR_AUDIO_OUTPUT_PAUSE = QERR_AUDIO_BASE + 5;
	public static final int QERR_AUDIO_OUTPUT_STOP = QERR_AUDIO_BASE + 6;
	public static final int QERR_AUDIO_OUTPUT_PLAYING = QERR_AUDIO_BASE + 7;
	public static final int QERR_AUDIO_OUTPUT_RESUME = QERR_AUDIO_BASE + 8;
	/**
	 * The input base is a separate literal, and its members add 9 to 14 to it. Open is therefore
	 * 24635 and resume is 24640, which leaves a gap above the output codes.
	 */
	public static final int QERR_AUDIO_INPUT_BASE = 24626;
	public static final int QERR_AUDIO_INPUT_OPEN = QERR_AUDIO_INPUT_BASE + 9;
    public static final int QERR_AUDIO_INPUT_CLOSE = QERR_AUDIO_INPUT_BASE + 10;
    public static final int QERR_AUDIO_INPUT_PAUSE = QERR_AUDIO_INPUT_BASE + 11;
    public static final int QERR_AUDIO_INPUT_STOP = QERR_AUDIO_INPUT_BASE + 12;
    public static final int QERR_AUDIO_INPUT_RECORDING = QERR_AUDIO_INPUT_BASE + 13;
    public static final int QERR_AUDIO_INPUT_RESUME = QERR_AUDIO_INPUT_BASE + 14;
	
	/**
	 * Display codes run from 20480 to 20487. Numerically this block sits between camera and audio,
	 * even though it is declared after audio.
	 */
	public static final int QERR_DISPLAY_BASE = 20480;
	public static final int QERR_DISPLAY_GENERAL = QERR_DISPLAY_BASE;
	public static final int QERR_DISPLAY_ALREADY_INIT = QERR_DISPLAY_BASE + 1;
	public static final int QERR_DISPLAY_INIT_FAIL = QERR_DISPLAY_BASE + 2;
	public static final int QERR_DISPLAY_UNINIT_FAIL = QERR_DISPLAY_BASE + 3;
	public static final int QERR_DISPLAY_NOT_INIT = QERR_DISPLAY_BASE + 4;
	public static final int QERR_DISPLAY_DEVICE_FAIL = QERR_DISPLAY_BASE + 5;
	public static final int QERR_DISPLAY_DRAW_FAIL = QERR_DISPLAY_BASE + 6;
	public static final int QERR_DISPLAY_SHOWOVERLAY_FAIL = QERR_DISPLAY_BASE + 7;
	
	/**
	 * Socket codes use offsets 1–3 (12289–12291) and 10–13 (12298–12301) from the network base.
	 * Offsets 4–9 are left for the HTTP codes below.
	 */
	public static final int QERR_NET_BASE = 12288;
	public static final int QERR_NET_GENERAL = QERR_NET_BASE;
	
	public static final int QERR_SOCKET_READ = QERR_NET_BASE + 1;
	public static final int QERR_SOCKET_WRITE = QERR_NET_BASE + 2;
	public static final int QERR_SOCKET_CONNECT = QERR_NET_BASE + 3;
	public static final int QERR_SOCKET_MSGSIZE = QERR_NET_BASE + 10;
	public static final int QERR_SOCKET_TIMEDOUT = QERR_NET_BASE + 11;
	public static final int QERR_SOCKET_HOST_NOT_FOUND = QERR_NET_BASE + 12;
	public static final int QERR_SOCKET_OPEN = QERR_NET_BASE + 13;
	
	/**
	 * The general HTTP code is 12292, which takes network offset 4. Its own codes, 12293 to 12297,
	 * fill offsets 5 to 9.
	 */
	public static final int QERR_HTTP_GENERAL = QERR_NET_BASE + 4;;
	public static final int QERR_HTTP_DATA_NOT_READY = QERR_HTTP_GENERAL + 1;
	/**
	 * Timeout and EOF are declared out of numeric order. EOF is 12294 and timeout is 12295.
	 */
	public static final int QERR_HTTP_TIMEOUT = QERR_HTTP_GENERAL + 3;
	public static final int QERR_HTTP_EOF = QERR_HTTP_GENERAL + 2;
	public static final int QERR_HTTP_REQUEST_FAIL = QERR_HTTP_GENERAL + 4;
	public static final int QERR_HTTP_NOBUFFERS = QERR_HTTP_GENERAL +5;
	
	/**
	 * Each response code is QERR_HTTP_REQUEST_FAIL (12296) plus the HTTP status. For example, 404
	 * gives 12700. Subtracting QERR_HTTP_REQUEST_FAIL gives back the status. Only the statuses
	 * listed here have constants: 306 and 416, for example, have none.
	 */
	public static final int QERR_HTTP_RESPONSE_300 = QERR_HTTP_REQUEST_FAIL + 300;
	public static final int QERR_HTTP_RESPONSE_301 = QERR_HTTP_REQUEST_FAIL + 301;
	public static final int QERR_HTTP_RESPONSE_302 = QERR_HTTP_REQUEST_FAIL + 302;
	public static final int QERR_HTTP_RESPONSE_303 = QERR_HTTP_REQUEST_FAIL + 303;
	public static final int QERR_HTTP_RESPONSE_304 = QERR_HTTP_REQUEST_FAIL + 304;
	public static final int QERR_HTTP_RESPONSE_305 = QERR_HTTP_REQUEST_FAIL + 305;
	public static final int QERR_HTTP_RESPONSE_307 = QERR_HTTP_REQUEST_FAIL + 307;
	public static final int QERR_HTTP_RESPONSE_400 = QERR_HTTP_REQUEST_FAIL + 400;
	public static final int QERR_HTTP_RESPONSE_401 = QERR_HTTP_REQUEST_FAIL + 401;
	public static final int QERR_HTTP_RESPONSE_402 = QERR_HTTP_REQUEST_FAIL + 402;
	public static final int QERR_HTTP_RESPONSE_403 = QERR_HTTP_REQUEST_FAIL + 403;
	public static final int QERR_HTTP_RESPONSE_404 = QERR_HTTP_REQUEST_FAIL + 404;
	public static final int QERR_HTTP_RESPONSE_405 = QERR_HTTP_REQUEST_FAIL + 405;
	public static final int QERR_HTTP_RESPONSE_406 = QERR_HTTP_REQUEST_FAIL + 406;
	public static final int QERR_HTTP_RESPONSE_407 = QERR_HTTP_REQUEST_FAIL + 407;
	public static final int QERR_HTTP_RESPONSE_408 = QERR_HTTP_REQUEST_FAIL + 408;
	public static final int QERR_HTTP_RESPONSE_409 = QERR_HTTP_REQUEST_FAIL + 409;
	public static final int QERR_HTTP_RESPONSE_410 = QERR_HTTP_REQUEST_FAIL + 410;
	public static final int QERR_HTTP_RESPONSE_411 = QERR_HTTP_REQUEST_FAIL + 411;
	public static final int QERR_HTTP_RESPONSE_412 = QERR_HTTP_REQUEST_FAIL + 412;
	public static final int QERR_HTTP_RESPONSE_413 = QERR_HTTP_REQUEST_FAIL + 413;
	public static final int QERR_HTTP_RESPONSE_414 = QERR_HTTP_REQUEST_FAIL + 414;
	public static final int QERR_HTTP_RESPONSE_415 = QERR_HTTP_REQUEST_FAIL + 415;
	public static final int QERR_HTTP_RESPONSE_417 = QERR_HTTP_REQUEST_FAIL + 417;
	/**
	 * The 5xx codes run from 12796 (500) to 12801 (505), which is the top of the whole HTTP range.
	 */
	public static final int QERR_HTTP_RESPONSE_500 = QERR_HTTP_REQUEST_FAIL + 500;
	public static final int QERR_HTTP_RESPONSE_501 = QERR_HTTP_REQUEST_FAIL + 501;
	public static final int QERR_HTTP_RESPONSE_502 = QERR_HTTP_REQUEST_FAIL + 502;
	public static final int QERR_HTTP_RESPONSE_503 = QERR_HTTP_REQUEST_FAIL + 503;
	public static final int QERR_HTTP_RESPONSE_504 = QERR_HTTP_REQUEST_FAIL + 504;
	public static final int QERR_HTTP_RESPONSE_505 = QERR_HTTP_REQUEST_FAIL + 505;
	
	
}
