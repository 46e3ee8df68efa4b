/*
 * Holds recording and export settings in public fields: codecs, frame rate, bitrates, file type,
 * limits, audio format, an optional input audio file with a dubbing window, a source pick
 * rectangle, and up to two output paths. Every int except exportUnitCount (1) starts at 0, which
 * for the codecs and the file type equals the NONE and UNKNOW codes of QCameraComdef.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

import jallarix.utils.QRect;

public class QCameraExportParam {
    public int           videoCodecType = 0;
    public int           audioCodecType = 0;
    public int           videoFPS = 0;
    public int           videoBitrates = 0;
    public int           fileType = 0;
    public int           maxDuration = 0;
    public int           maxFileSize = 0;
    public int           audioChannel = 0;
    public int           audioBPS = 0;
    public int           audioSamplingRate = 0;
    public String        inputAudioFile = null;
    public int           dubbingStartPos = 0;
    public int           dubbingLength = 0;
    public boolean       isWithEffect = false;
    public QRect         srcPickRect = new QRect(0, 0, 0, 0);
    public int           exportUnitCount = 1;
    public String        exportFilePath = null;
    /**
     * The second output path has its own width and height fields, while this class keeps no frame
     * size for the first path.
     */
    public String        exportFilePathSecond = null;
    public int           exportFrameWidthSecond = 0;
    public int           exportFrameHeightSecond = 0;
    public boolean       isUseHWEnc = false;
    public String        wmCode = null;

    public QCameraExportParam() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.traceMethod(QCameraExportParam.class, "<init>", "()V", currentTimeMillis);
    }
};
