/*
 * Static helpers that build camera engines and copy camera parameter and effect objects field by
 * field. CreateCamEngine maps a version number to an engine class; the Copy* methods fill an
 * existing target from a source and return 0 on success or a nonzero code, while the Duplicate*
 * methods allocate new objects and the *List variants apply them element by element.
 * ReleaseEffectList is the counterpart for effect lists and calls uninit on QPIPFrameParam
 * sources. Every exit path, including early returns and the thrown exception, first passes the
 * method name, a descriptor string and the start time to Tracer.logTiming.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

import java.io.FileWriter;
import java.io.IOException;

import jallarix.engine.clip.QUserData;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

public class QCameraUtils
{
    public QCameraUtils()
    {
        long start = System.currentTimeMillis();
        Tracer.logTiming(QCameraUtils.class, "<init>", "()V", start);
    }

    /**
     * Versions 2 and 3 both give QCamEngineHD and differ only in the boolean passed first; 4 gives
     * QCamEngineHDExt with false and 5 gives QCamEngineHD_Camera2 with true. cacheFolder goes
     * unchanged to every constructor, and any other version, such as 1 or 6, throws after the
     * timing call.
     */
    public static QBaseCamEngine CreateCamEngine(int version, String cacheFolder) throws Exception
    {
        final String methodName = "CreateCamEngine";
        long start = System.currentTimeMillis();
        switch(version)
        {
            case 2:
            {
                QCamEngineHD engine = new QCamEngineHD(true, cacheFolder);
                Tracer.logTiming(QCameraUtils.class, methodName, "(ILString;)LQBaseCamEngine;", start);
                return engine;
            }
            case 3:
            {
                QCamEngineHD engine = new QCamEngineHD(false, cacheFolder);
                Tracer.logTiming(QCameraUtils.class, methodName, "(ILString;)LQBaseCamEngine;", start);
                return engine;
            }
            case 4:
            {
                QCamEngineHDExt engine = new QCamEngineHDExt(false, cacheFolder);
                Tracer.logTiming(QCameraUtils.class, methodName, "(ILString;)LQBaseCamEngine;", start);
                return engine;
            }
            case 5:
            {
                QCamEngineHD_Camera2 engine = new QCamEngineHD_Camera2(true, cacheFolder);
                Tracer.logTiming(QCameraUtils.class, methodName, "(ILString;)LQBaseCamEngine;", start);
                return engine;
            }
            default:
            {
                Exception e = new Exception("required CamEngine's version is not support!");
                Tracer.logTiming(QCameraUtils.class, methodName, "(ILString;)LQBaseCamEngine;", start);
                throw e;
            }
        }
    }

    /**
     * Copies the four rectangles first and the scalar fields last. Each rectangle goes through
     * CopyQRect, so a null rectangle on either side stops the copy and returns -1, while
     * rectangles already copied stay changed: a null source.viewPort returns -1 after rtWork,
     * rtDspSrcPick and rtDspDstRender were written and before any scalar is copied.
     */
    public static int CopyCameraDisplayParam(QCameraDisplayParam target, QCameraDisplayParam source)
    {
        final String methodName = "CopyCameraDisplayParam";
        long start = System.currentTimeMillis();
        if (null == target
            || null == source)
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "(LQCameraDisplayParam;LQCameraDisplayParam;)I", start);
            return -1;
        }
        int rst = QCameraUtils.CopyQRect(target.rtWork,
                                         source.rtWork);
        if (0 != rst)
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "(LQCameraDisplayParam;LQCameraDisplayParam;)I", start);
            return rst;
        }
        rst = QCameraUtils.CopyQRect(target.rtDspSrcPick,
                                     source.rtDspSrcPick);
        if (0 != rst)
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "(LQCameraDisplayParam;LQCameraDisplayParam;)I", start);
            return rst;
        }
        rst = QCameraUtils.CopyQRect(target.rtDspDstRender,
                                     source.rtDspDstRender);
        if (0 != rst)
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "(LQCameraDisplayParam;LQCameraDisplayParam;)I", start);
            return rst;
        }
        rst = QCameraUtils.CopyQRect(target.viewPort,
                                     source.viewPort);
        if (0 != rst)
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "(LQCameraDisplayParam;LQCameraDisplayParam;)I", start);
            return rst;
        }
        // The scalars are reached only when all four rectangles were copied.
        target.iDVFRotationToView = source.iDVFRotationToView;
        target.sh_only_for_preview = source.sh_only_for_preview;
        target.iDeviceOrientation = source.iDeviceOrientation;
        target.iDeviceVFrameW = source.iDeviceVFrameW;
        target.iDeviceVFrameH = source.iDeviceVFrameH;
        target.exportFrameH = source.exportFrameH;
        target.exportFrameW = source.exportFrameW;
        target.flipState = source.flipState;

        Tracer.logTiming(QCameraUtils.class, methodName, "(LQCameraDisplayParam;LQCameraDisplayParam;)I", start);
        return 0;
    }

    /**
     * Writes the four edges into the existing target object rather than replacing it, so anyone
     * already holding target sees the new values; returns -1 if either side is null and 0
     * otherwise.
     */
    public static int CopyQRect(QRect target, QRect source)
    {
        final String methodName = "CopyQRect";
        long start = System.currentTimeMillis();
        if (null == target
            || null == source)
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "(LQRect;LQRect;)I", start);
            return -1;
        }
        target.left = source.left;
        target.top = source.top;
        target.right = source.right;
        target.bottom = source.bottom;
        Tracer.logTiming(QCameraUtils.class, methodName, "(LQRect;LQRect;)I", start);
        return 0;
    }

    public static int CopyCameraConnectParam(QCameraConnectParam target, QCameraConnectParam source)
    {
        final String methodName = "CopyCameraConnectParam";
        long start = System.currentTimeMillis();
        if (null == target
            || null == source)
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "(LQCameraConnectParam;LQCameraConnectParam;)I", start);
            return -1;
        }

        target.iCameraID = source.iCameraID;
        target.sh_only_for_connect = source.sh_only_for_connect;
        target.templateAdapter = source.templateAdapter;
        target.fontFindingAdapter = source.fontFindingAdapter;
        target.appCtx = source.appCtx;
        target.FDInterval = source.FDInterval;
        target.FDMode = source.FDMode;
        target.cm = source.cm;

        // Both strings are copied only when non-null and non-empty; otherwise target keeps what it
        // held, so an empty source.strCameraID does not clear an earlier target.strCameraID.
        if (null != source.FDDataFile
            && (0 != source.FDDataFile.length()))
        {
            target.FDDataFile = String.copyValueOf(source.FDDataFile.toCharArray());
        }
        if (null != source.strCameraID
            && (0 != source.strCameraID.length()))
        {
            target.strCameraID = String.copyValueOf(source.strCameraID.toCharArray());
        }

        Tracer.logTiming(QCameraUtils.class, methodName, "(LQCameraConnectParam;LQCameraConnectParam;)I", start);
        return 0;
    }

    /**
     * Returns -1 before touching target when source.exportFilePath or source.srcPickRect is null,
     * because both are read without further checks below; the other optional strings are checked
     * one by one.
     */
    public static int CopyCameraExportParam(QCameraExportParam target, QCameraExportParam source)
    {
        final String methodName = "CopyCameraExportParam";
        long start = System.currentTimeMillis();
        if (null == target
            || null == source
            || null == source.exportFilePath
            || null == source.srcPickRect)
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "(LQCameraExportParam;LQCameraExportParam;)I", start);
            return -1;
        }
        target.audioBPS = source.audioBPS;
        target.audioChannel = source.audioChannel;
        target.audioCodecType = source.audioCodecType;
        target.audioSamplingRate = source.audioSamplingRate;
        target.fileType = source.fileType;
        target.isUseHWEnc = source.isUseHWEnc;
        target.isWithEffect = source.isWithEffect;
        target.maxDuration = source.maxDuration;
        target.maxFileSize = source.maxFileSize;
        target.videoBitrates = source.videoBitrates;
        target.videoCodecType = source.videoCodecType;
        target.videoFPS = source.videoFPS;
        target.exportUnitCount = source.exportUnitCount;
        // The check at the top guarantees exportFilePath is non-null here; it becomes a new String
        // with the same characters.
        target.exportFilePath = String.copyValueOf(source.exportFilePath.toCharArray());

        if (null != source.wmCode
            && 0 < source.wmCode.length())
        {
            target.wmCode = String.copyValueOf(source.wmCode.toCharArray());
        }
        // Unlike wmCode and inputAudioFile, the second path is copied even when empty, and its
        // frame width and height travel with it; when it is null, all three target fields keep
        // their old values.
        if (null != source.exportFilePathSecond)
        {
            target.exportFilePathSecond = String.copyValueOf(source.exportFilePathSecond.toCharArray());
            target.exportFrameWidthSecond = source.exportFrameWidthSecond;
            target.exportFrameHeightSecond = source.exportFrameHeightSecond;
        }
        if (null != source.inputAudioFile
                && 0 != source.inputAudioFile.length())
        {
            target.inputAudioFile = String.copyValueOf(source.inputAudioFile.toCharArray());
        }
        // A target without a rectangle gets a new QRect so the edge copies below have an object to
        // write into; an existing one is overwritten in place.
        if (null == target.srcPickRect)
        {
            target.srcPickRect = new QRect();
        }
        target.srcPickRect.left = source.srcPickRect.left;
        target.srcPickRect.right = source.srcPickRect.right;
        target.srcPickRect.top = source.srcPickRect.top;
        target.srcPickRect.bottom = source.srcPickRect.bottom;

        target.dubbingStartPos = source.dubbingStartPos;
        target.dubbingLength = source.dubbingLength;

        Tracer.logTiming(QCameraUtils.class, methodName, "(LQCameraExportParam;LQCameraExportParam;)I", start);
        return 0;
    }

    /**
     * Returns 2 rather than -1 for any missing input, including a null source.maxDisplayRegion;
     * all these checks run before target is written, so a failed call leaves target unchanged.
     */
    public static int CopyLyricsParam(QTRCLyricsFrame target, QTRCLyricsFrame source)
    {
        final String methodName = "CopyLyricsParam";
        long start = System.currentTimeMillis();
        if (null == target
            || null == source
            || null == source.fontFile
            || null == source.TRCFile
            || null == source.tempDir
            || null == source.decryptor)
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "(LQTRCLyricsFrame;LQTRCLyricsFrame;)I", start);
            return 2;
        }
        if(null == source.maxDisplayRegion)
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "(LQTRCLyricsFrame;LQTRCLyricsFrame;)I", start);
            return 2;
        }
        // The three paths become new String instances with the same characters, while decryptor is
        // assigned directly.
        target.fontFile = String.copyValueOf(source.fontFile.toCharArray());
        target.TRCFile = String.copyValueOf(source.TRCFile.toCharArray());
        target.tempDir = String.copyValueOf(source.tempDir.toCharArray());
        target.bgColor = source.bgColor;
        target.foreColor = source.foreColor;
        target.startPos = source.startPos;
        target.length = source.length;
        target.decryptor = source.decryptor;

        // Same pattern as srcPickRect in CopyCameraExportParam: create the target rectangle if
        // absent, then copy the edges.
        if(null == target.maxDisplayRegion)
        {
            target.maxDisplayRegion = new QRect();
        }
        target.maxDisplayRegion.left = source.maxDisplayRegion.left;
        target.maxDisplayRegion.top = source.maxDisplayRegion.top;
        target.maxDisplayRegion.right = source.maxDisplayRegion.right;
        target.maxDisplayRegion.bottom = source.maxDisplayRegion.bottom;

        target.mode = source.mode;
        // prepareChars is optional: a null source value leaves target.prepareChars as it was,
        // while an empty one is copied.
        if (source.prepareChars != null) {
            target.prepareChars = String.copyValueOf(source.prepareChars.toCharArray());
        }
        Tracer.logTiming(QCameraUtils.class, methodName, "(LQTRCLyricsFrame;LQTRCLyricsFrame;)I", start);
        return 0;
    }

    /**
     * Builds a new QCamEffect and fills it from src, returning null for null input. Optional
     * members are copied only when present, so when src lacks them the copy keeps what new
     * QCamEffect() gives it.
     */
    public static QCamEffect DuplicateEffect(QCamEffect src)
    {
        final String methodName = "DuplicateEffect";
        long start = System.currentTimeMillis();
        if (null == src)
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "(LQCamEffect;)LQCamEffect;", start);
            return null;
        }
        QCamEffect effect = new QCamEffect();

        effect.cfgIdx = src.cfgIdx;
        effect.type = src.type;
        effect.startPos = src.startPos;
        effect.isCyclicMode = src.isCyclicMode;
        effect.isExported2Video = src.isExported2Video;
        effect.ZOrder = src.ZOrder;
        effect.isNeedFD = src.isNeedFD;
        effect.timeScale = src.timeScale;
        effect.isControlledByApp = src.isControlledByApp;
        effect.additionalStartLen = src.additionalStartLen;
        effect.additionalEndLen = src.additionalEndLen;

        effect.lyricMusicRangePos = src.lyricMusicRangePos;
        effect.lyricMusicRangeLen = src.lyricMusicRangeLen;
        // Only entries 0 and 1 are copied into a fresh two-element array, so a non-null
        // src.lSubTemplateID must hold at least two entries.
        if (null != src.lSubTemplateID)
        {
            effect.lSubTemplateID = new long[2];
            effect.lSubTemplateID[0] = src.lSubTemplateID[0];
            effect.lSubTemplateID[1] = src.lSubTemplateID[1];
        }
        // For type 3 with a QPIPFrameParam source the copy gets that object's duplicate(), which
        // ReleaseEffectList later uninitializes. Any other non-null src is cast to String, so a
        // source of another class on a non-type-3 effect throws ClassCastException.
        if (3 == src.type
            && null != src.src
            && (src.src instanceof QPIPFrameParam))
        {
            effect.src = ((QPIPFrameParam) src.src).duplicate();
        }
        else if (null != src.src)
        {
            effect.src = String.copyValueOf(((String) src.src).toCharArray());
        }

        // TPData is rebuilt only when it has a nonzero length and non-null data; the new QUserData
        // is given the same data value rather than an element-by-element copy.
        if ((null != src.TPData)
            && (0 != src.TPData.dataLen)
            && (null != src.TPData.data))
        {
            effect.TPData = new QUserData();
            effect.TPData.dataLen = src.TPData.dataLen;
            effect.TPData.data = src.TPData.data;
        }
        // Empty AVSrcAudio and AVResPath are skipped, but lyricFile below is copied even when
        // empty.
        if (null != src.AVSrcAudio
            && (0 != src.AVSrcAudio.length()))
        {
            effect.AVSrcAudio = String.copyValueOf(src.AVSrcAudio.toCharArray());
        }
        if (null != src.AVResPath
                && (0 != src.AVResPath.length()))
        {
            effect.AVResPath = String.copyValueOf(src.AVResPath.toCharArray());
        }
        if (null != src.lyricFile)
        {
            effect.lyricFile = String.copyValueOf(src.lyricFile.toCharArray());
        }
        if (src.mTextParam != null) {
            effect.mTextParam = src.mTextParam.duplicate();
        }
        // Copies into the AVSrcRange the new effect already holds, so the freshly constructed
        // QCamEffect has to provide that object.
        effect.AVSrcRange.copy(src.AVSrcRange);
        effect.isAVSrcRepeat = src.isAVSrcRepeat;
        effect.isAVResForceRebuild = src.isAVResForceRebuild;
        Tracer.logTiming(QCameraUtils.class, methodName, "(LQCamEffect;)LQCamEffect;", start);
        return effect;
    }

    /**
     * Null or empty input gives null, not an empty array. Otherwise the result has the same
     * length, and a null element stays null because DuplicateEffect returns null for it.
     */
    public static QCamEffect[] DuplicateEffectList(QCamEffect[] srcList)
    {
        final String methodName = "DuplicateEffectList";
        long start = System.currentTimeMillis();
        if (null == srcList
            || (0 == srcList.length))
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "([LQCamEffect;)[LQCamEffect;", start);
            return null;
        }
        int count = srcList.length;
        QCamEffect[] copiedEffects = new QCamEffect[count];
        for (int i=0; i<count; ++i)
        {
            copiedEffects[i] = DuplicateEffect(srcList[i]);
        }
        Tracer.logTiming(QCameraUtils.class, methodName, "([LQCamEffect;)[LQCamEffect;", start);
        return copiedEffects;
    }

    /**
     * Only effects of type 3 whose src is a QPIPFrameParam are touched; null elements and other
     * types are skipped, and the array and its elements stay in place.
     */
    public static void ReleaseEffectList(QCamEffect[] effects)
    {
        final String methodName = "ReleaseEffectList";
        long start = System.currentTimeMillis();
        if (null == effects
            || 0 == effects.length)
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "([LQCamEffect;)V", start);
            return;
        }
        for (int i=0; i<effects.length; ++i)
        {
            QCamEffect e = effects[i];
            if (null == e)
            {
                continue;
            }
            if (3 == e.type
                && e.src != null
                && (e.src instanceof QPIPFrameParam))
            {
                ((QPIPFrameParam)e.src).uninit();
            }
        }
        Tracer.logTiming(QCameraUtils.class, methodName, "([LQCamEffect;)V", start);
    }

    /**
     * Copies type and ZOrder, then chooses how to copy data by type. Types 1, 2, 3, 7 and 9 and
     * the QTimeInfo case of 4 build new objects; Integers in 4, 5 and 6 are unboxed and reboxed
     * with the same value; type 8 and a non-paster type 7 share src.data. When src.data is null,
     * the type is unknown or the class does not match, data stays as the new item has it, so type
     * 5 holding a QTimeInfo yields an item without that data.
     */
    public static QCamEffectUpdateItem DuplicateEffectUpdateItem(QCamEffectUpdateItem src)
    {
        final String methodName = "DuplicateEffectUpdateItem";
        long start = System.currentTimeMillis();
        if (null == src)
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "(LQCamEffectUpdateItem;)LQCamEffectUpdateItem;", start);
            return null;
        }
        QCamEffectUpdateItem item = new QCamEffectUpdateItem();
        item.type = src.type;
        item.ZOrder = src.ZOrder;
        if (null != src.data)
        {
            switch (src.type)
            {
                case 4:
                {
                    if (src.data instanceof QTimeInfo)
                    {
                        QTimeInfo info = (QTimeInfo) src.data;
                        QTimeInfo copiedData = new QTimeInfo();
                        copiedData.uniformTimePos = info.uniformTimePos;
                        copiedData.timeScale = info.timeScale;
                        item.data = copiedData;
                    }
                    else if (src.data instanceof Integer)
                    {
                        item.data = (int)src.data;
                    }
                    break;
                }
                case 5:
                case 6:
                {
                    if (src.data instanceof Integer)
                    {
                        item.data = (int)src.data;
                    }
                    break;
                }
                case 1:
                {
                    if (src.data instanceof QFilterParam)
                    {
                        QFilterParam param = new QFilterParam((QFilterParam)src.data);
                        item.data = param;
                    }
                    break;
                }
                case 8:
                {
                    item.data = src.data;
                    break;
                }
                case 7:
                {
                    if (src.data instanceof QCamEffectPasterInfo)
                    {
                        // The new paster info's region is filled edge by edge, so
                        // QCamEffectPasterInfo has to provide a region object on construction.
                        QCamEffectPasterInfo copiedData = new QCamEffectPasterInfo();
                        QCamEffectPasterInfo info = (QCamEffectPasterInfo) src.data;
                        copiedData.faceID = info.faceID;
                        copiedData.rotation = info.rotation;
                        copiedData.region.left = info.region.left;
                        copiedData.region.top = info.region.top;
                        copiedData.region.right = info.region.right;
                        copiedData.region.bottom = info.region.bottom;
                        item.data = copiedData;
                    }
                    else
                    {
                        item.data = src.data;
                    }
                    break;
                }
                case 2:
                {
                    if (src.data instanceof QPIPSource)
                    {
                        QPIPSource pipSource = new QPIPSource((QPIPSource)src.data);
                        item.data = pipSource;
                    }
                    break;
                }
                case 3:
                {
                    if (src.data instanceof QPIPSourceMode)
                    {
                        QPIPSourceMode pipSourceMode = new QPIPSourceMode((QPIPSourceMode)src.data);
                        item.data = pipSourceMode;
                    }
                    break;
                }
                case 9:
                {
                    // Type 9 requires data to be a QViewAngles: the cast has no instanceof guard,
                    // so data of another class throws ClassCastException.
                    QViewAngles viewAngles = new QViewAngles((QViewAngles) src.data);
                    item.data = viewAngles;
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
        Tracer.logTiming(QCameraUtils.class, methodName, "(LQCamEffectUpdateItem;)LQCamEffectUpdateItem;", start);
        return item;
    }

    public static QCamEffectUpdateItem[] DuplicateEffectUpdateList(QCamEffectUpdateItem[] srcList)
    {
        final String methodName = "DuplicateEffectUpdateList";
        long start = System.currentTimeMillis();
        if (null == srcList
                || (0 == srcList.length))
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "([LQCamEffectUpdateItem;)[LQCamEffectUpdateItem;", start);
            return null;
        }
        int count = srcList.length;
        QCamEffectUpdateItem[] copiedItems = new QCamEffectUpdateItem[count];
        for (int i=0; i<count; ++i)
        {
            copiedItems[i] = DuplicateEffectUpdateItem(srcList[i]);
        }
        Tracer.logTiming(QCameraUtils.class, methodName, "([LQCamEffectUpdateItem;)[LQCamEffectUpdateItem;", start);
        return copiedItems;
    }

    /**
     * Unlike DuplicateEffectUpdateItem, an unknown type or mismatched auxiliaryData makes the
     * whole result null instead of an item without data. Type 1 expects a QPoint and copies it
     * through its copy constructor; type 2 expects an Integer, so type 2 carrying a QPoint returns
     * null.
     */
    public static QCamEffectInquiryItem DuplicateEffectInquiryItem(QCamEffectInquiryItem src)
    {
        final String methodName = "DuplicateEffectInquiryItem";
        long start = System.currentTimeMillis();
        if (null == src)
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "(LQCamEffectInquiryItem;)LQCamEffectInquiryItem;", start);
            return null;
        }
        QCamEffectInquiryItem item = new QCamEffectInquiryItem();
        item.type = src.type;
        item.ZOrder = src.ZOrder;
        switch (item.type)
        {
            case 1:
            {
                if (!(src.auxiliaryData instanceof QPoint))
                {
                    Tracer.logTiming(QCameraUtils.class, methodName, "(LQCamEffectInquiryItem;)LQCamEffectInquiryItem;", start);
                    return null;
                }
                item.auxiliaryData = new QPoint((QPoint) src.auxiliaryData);
                break;
            }
            case 2:
            {
                if (!(src.auxiliaryData instanceof Integer))
                {
                    Tracer.logTiming(QCameraUtils.class, methodName, "(LQCamEffectInquiryItem;)LQCamEffectInquiryItem;", start);
                    return null;
                }
                item.auxiliaryData = (int)src.auxiliaryData;
                break;
            }
            default:
                Tracer.logTiming(QCameraUtils.class, methodName, "(LQCamEffectInquiryItem;)LQCamEffectInquiryItem;", start);
                return null;
        }
        Tracer.logTiming(QCameraUtils.class, methodName, "(LQCamEffectInquiryItem;)LQCamEffectInquiryItem;", start);
        return item;
    }

    /**
     * Same shape as DuplicateEffectList; because DuplicateEffectInquiryItem returns null for
     * unsupported items, the result can hold null at positions whose source element was non-null.
     */
    public static QCamEffectInquiryItem[] DuplicateEffectInquiryList(QCamEffectInquiryItem[] srcList)
    {
        final String methodName = "DuplicateEffectInquiryList";
        long start = System.currentTimeMillis();
        if (null == srcList
                || (0 == srcList.length))
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "([LQCamEffectInquiryItem;)[LQCamEffectInquiryItem;", start);
            return null;
        }
        int count = srcList.length;
        QCamEffectInquiryItem[] inquiryItems = new QCamEffectInquiryItem[count];
        for (int i=0; i<count; ++i)
        {
            inquiryItems[i] = DuplicateEffectInquiryItem(srcList[i]);
        }
        Tracer.logTiming(QCameraUtils.class, methodName, "([LQCamEffectInquiryItem;)[LQCamEffectInquiryItem;", start);
        return inquiryItems;
    }

    /**
     * Appends s as given, with no added line break, to a fixed file path; null or empty s opens
     * nothing and writes nothing.
     */
    public static void printLog(String s)
    {
        final String methodName = "printLog";
        long start = System.currentTimeMillis();
        if (null == s
            || (0 == s.length()))
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "(LString;)V", start);
            return;
        }
        FileWriter fw = null;
        try
        {
            // The true argument opens the file in append mode, so earlier contents are kept.
            fw = new FileWriter("/sdcard/dumpdata/log.txt", true);
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        // The log file could not be opened; nothing to write to.
        if (null == fw)
        {
            Tracer.logTiming(QCameraUtils.class, methodName, "(LString;)V", start);
            return;
        }
        // A failed write is only printed, and the close below is still attempted afterwards.
        try
        {
            fw.write(s);
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        try
        {
            fw.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        Tracer.logTiming(QCameraUtils.class, methodName, "(LString;)V", start);
    }
}
