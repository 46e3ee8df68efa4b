/*
 * Groups the settings for a TRC lyrics frame: font, TRC and temporary-directory paths, a maximum
 * display rectangle, a decrypt listener, prepared characters, colours, start position, length and
 * mode.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

import jallarix.utils.ITRCLyricsDecryptListener;
import jallarix.utils.QRect;

/***
 * TRC歌词动画帧
 */
public class QTRCLyricsFrame {
    public String fontFile;
    public String TRCFile;
    public String tempDir;
    public QRect maxDisplayRegion;
    public ITRCLyricsDecryptListener decryptor;
    public String prepareChars;

    public int bgColor;
    public int foreColor;
    public int startPos;
    public int length;
    public int mode;

    public QTRCLyricsFrame() {
        long currentTimeMillis = System.currentTimeMillis();
        fontFile = null;
        TRCFile = null;
        tempDir = null;
        bgColor = 0;
        foreColor = 0;
        startPos = 0;
        length = 0;
        maxDisplayRegion = null;
        decryptor = null;
        mode = 0;
        prepareChars = null;
        fontFile = null;
        TRCFile = null;
        tempDir = null;
        bgColor = 0;
        foreColor = 0;
        startPos = 0;
        length = 0;
        // After the reset, maxDisplayRegion is the only field given an object (a new QRect), so it
        // is non-null on a fresh frame while every other reference field stays null.
        maxDisplayRegion = new QRect();
        decryptor = null;
        mode = 0;
        prepareChars = null;
        Tracer.logTiming(QTRCLyricsFrame.class, "<init>", "()V", currentTimeMillis);
    }
}
