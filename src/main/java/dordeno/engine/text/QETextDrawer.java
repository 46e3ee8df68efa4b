/*
 * Measures a string into per-segment glyph boxes and draws those segments onto an ARGB bitmap with
 * fill, stroke, shadow and emboss effects. setSize creates the bitmap and canvas, and setFont and
 * setText choose the typeface, text and size. doMeasure then splits the text into lines with
 * StaticLayout and each line into grapheme or bidi-run segments, joins segments that shape
 * narrower together, and stores the results in mGlyphsInfo and mLinesInfo. A caller positions each
 * glyph with setGlyphInfo, and drawText, drawStroke and drawShadow paint them through drawGlyphs
 * using the shared mPaint. Segments the custom typeface cannot outline are measured and drawn with
 * mDefaultType.
 */
package dordeno.engine.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.velnonex.trace.Tracer;

import java.io.File;
import java.text.Bidi;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;

public class QETextDrawer
{
    public static class QSize
    {
        public float x = 0.0F;
        public float y = 0.0F;

        public QSize()
        {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(QSize.class, "<init>", "()V", currentTimeMillis);
        }

        public QSize(float x, float y)
        {
            long currentTimeMillis = System.currentTimeMillis();
            this.x = x;
            this.y = y;
            Tracer.record(QSize.class, "<init>", "(FF)V", currentTimeMillis);
        }
    }

    /**
     * Axis-aligned box given by its left, top, right and bottom edges. Nothing keeps the edges
     * ordered, so width and height come out negative when r < l or b < t, for example l=10 and r=4
     * gives width -6.
     */
    public static class QERect
    {
        public float b = 0.0F;
        public float l = 0.0F;
        public float r = 0.0F;
        public float t = 0.0F;

        public QERect()
        {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(QERect.class, "<init>", "()V", currentTimeMillis);
        }

        public QERect(float l, float t, float r, float b)
        {
            long currentTimeMillis = System.currentTimeMillis();
            setValues(l, t, r, b);
            Tracer.record(QERect.class, "<init>", "(FFFF)V", currentTimeMillis);
        }

        public float height()
        {
            long currentTimeMillis = System.currentTimeMillis();
            float height = b - t;
            Tracer.record(QERect.class, "height", "()F", currentTimeMillis);
            return height;
        }

        public void setValues(float l, float t, float r, float b)
        {
            long currentTimeMillis = System.currentTimeMillis();
            this.l = l;
            this.r = r;
            this.t = t;
            this.b = b;
            Tracer.record(QERect.class, "setValues", "(FFFF)V", currentTimeMillis);
        }

        public float width()
        {
            long currentTimeMillis = System.currentTimeMillis();
            float width = r - l;
            Tracer.record(QERect.class, "width", "()F", currentTimeMillis);
            return width;
        }
    }

    /**
     * Half-open span [begin, begin + length). In glyph and segment ranges it counts UTF-16 chars
     * of mTextStr, while in QELineInfo.range it counts entries of mGlyphsInfo.
     */
    public static class QERange
    {
        public int begin = 0;
        public int length = 0;

        public QERange(int begin, int length)
        {
            long currentTimeMillis = System.currentTimeMillis();
            this.begin = begin;
            this.length = length;
            Tracer.record(QERange.class, "<init>", "(II)V", currentTimeMillis);
        }
    }

    /**
     * Measurement of one segment. ascent and descent hold the line's |top| and |bottom + leading|.
     * texRect is the segment's advance box in layout space, and pathPad is the ink bounds' offset
     * from that box. hasPath is 1 when an outline exists in the typeface drawGlyphs will use; 0
     * sends drawing through drawEmojiStandSize.
     */
    public static class QEGlyphInfo
    {
        public float ascent = 0.0F;
        public QERange codeRange = new QERange(0, 0);
        public float descent = 0.0F;
        public int hasPath = 1;
        public QERect pathPad = new QERect();
        public QERect texRect = new QERect();

        /**
         * Baseline origin for drawing this glyph. setGlyphInfo writes it and doMeasure leaves it
         * at 0, so glyphs stack at the bitmap origin until a caller positions them.
         */
        float shiftX = 0.0F;
        float shiftY = 0.0F;

        public QEGlyphInfo()
        {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(QEGlyphInfo.class, "<init>", "()V", currentTimeMillis);
        }
    }

    /**
     * Per-line result of doMeasure. range selects this line's glyphs in mGlyphsInfo, and texRect
     * is the line's box, with lines stacked top to bottom starting at y=0.
     */
    public static class QELineInfo
    {
        public float ascent = 0.0F;
        public QETextDrawer.QERange range = new QETextDrawer.QERange(0, 0);
        public QETextDrawer.QERect texRect = new QETextDrawer.QERect();

        public QELineInfo()
        {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(QELineInfo.class, "<init>", "()V", currentTimeMillis);
        }
    }

    protected QETextDrawer.QEGlyphInfo[] mGlyphsInfo = new QEGlyphInfo[0];

    final int MAX_TEXTURE_WIDTH = 4096;

    protected Bitmap mBitmap = null;
    protected Canvas mCanvas = null;
    protected QETextDrawer.QELineInfo[] mLinesInfo = new QELineInfo[0];
    protected Typeface mCustomType = null;
    protected Typeface mDefaultType = null;
    protected TextPaint mPaint = null;
    /**
     * Set to 1 by doMeasure when any code point has Arabic right-to-left directionality, 0
     * otherwise.
     */
    protected int mStringRight2Left = 0;
    protected String mTextStr = "";
    /**
     * Word segments from the last splitWord call that found at least one segment.
     */
    protected QETextDrawer.QERange[] mWordRanges = new QERange[0];

    public QETextDrawer()
    {
        long currentTimeMillis = System.currentTimeMillis();
        mPaint = new TextPaint(129);
        // Both typefaces start as the plain default, so the fallback in doMeasure and drawGlyphs
        // swaps one identical face for another until setFont is called.
        mCustomType = (this.mDefaultType = createFaceByStyle(Typeface.DEFAULT, 0));
        mPaint.setTextSize(20.0F);
        mPaint.setTypeface(this.mDefaultType);
        Tracer.record(QETextDrawer.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * Style 0 returns the given face unchanged. Any other style goes through Typeface.create, and
     * a null result falls back to the unstyled face.
     */
    protected Typeface createFaceByStyle(Typeface defaultface, int style)
    {
        long currentTimeMillis = System.currentTimeMillis();
        if (style == 0) {
            Tracer.record(QETextDrawer.class, "createFaceByStyle", "(LTypeface;I)LTypeface;", currentTimeMillis);
            return defaultface;
        }

        Typeface typeface = Typeface.create(
                defaultface,
                style);
        Typeface result = typeface != null ? typeface : defaultface;
        Tracer.record(QETextDrawer.class, "createFaceByStyle", "(LTypeface;I)LTypeface;", currentTimeMillis);
        return result;
    }

    /**
     * Returns whether the paint's current typeface produces a non-empty outline for text[start,
     * end). doMeasure and drawGlyphs treat an empty outline as the cue to retry with mDefaultType.
     */
    protected boolean pathCheck(TextPaint textPaint, String text, int start, int end)
    {
        long currentTimeMillis = System.currentTimeMillis();
        Path path = new Path();
        textPaint.getTextPath(text, start, end, 0.0F, 0.0F, path);
        boolean hasPath = !path.isEmpty();
        Tracer.record(QETextDrawer.class, "pathCheck", "(LTextPaint;LString;II)Z", currentTimeMillis);
        return hasPath;
    }

    @Override
    protected void finalize()
    {
        long currentTimeMillis = System.currentTimeMillis();
        mPaint = null;
        mCustomType = null;
        mDefaultType = null;
        mCanvas = null;
        if (mBitmap != null)
        {
            // Recycling twice is avoided by checking isRecycled first, since setSize may already
            // have released an earlier bitmap.
            if (!mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = null;
        }
        Tracer.record(QETextDrawer.class, "finalize", "()V", currentTimeMillis);
    }

    /**
     * An empty or null path, or a file that fails to load, yields the default face with the
     * requested style. mDefaultType is rebuilt with the same style so fallback segments keep the
     * requested style. Always returns 0, and measurements are not refreshed until doMeasure runs
     * again.
     */
    public int setFont(String path, int textStyle) {
        long currentTimeMillis = System.currentTimeMillis();
        if ((path == null) || (path.length() == 0)) {
            mCustomType = createFaceByStyle(Typeface.DEFAULT, textStyle);
        } else {
            Log.d("setFont", "load font:" + path);
            try {
                mCustomType = createFaceByStyle(Typeface.createFromFile(new File(path)), textStyle);
            } catch (Exception e) {
                Log.e("load font exception!", e.getMessage());
                mCustomType = createFaceByStyle(Typeface.DEFAULT, textStyle);
            }
        }
        mDefaultType = createFaceByStyle(Typeface.DEFAULT, textStyle);
        mPaint.setTypeface(mCustomType);
        Tracer.record(QETextDrawer.class, "setFont", "(LString;I)I", currentTimeMillis);
        return 0;
    }

    public int setSize(int width, int height) {
        long currentTimeMillis = System.currentTimeMillis();
        // A zero dimension returns 0 and keeps the current bitmap and canvas. A negative dimension
        // reaches createBitmap and ends in the -1 path.
        if ((width == 0) || (height == 0)) {
            Tracer.record(QETextDrawer.class, "setSize", "(II)I", currentTimeMillis);
            return 0;
        }
        try {
            // The old bitmap is released before allocating, so after a failed allocation both
            // mBitmap and mCanvas are null and drawing has no target.
            if (mBitmap != null) {
                mCanvas = null;
                if (!mBitmap.isRecycled()) {
                    mBitmap.recycle();
                }
                mBitmap = null;
            }
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        } catch (Exception e) {
            Log.e("qetext exception", e.getMessage());
            Tracer.record(QETextDrawer.class, "setSize", "(II)I", currentTimeMillis);
            return -1;
        }
        Tracer.record(QETextDrawer.class, "setSize", "(II)I", currentTimeMillis);
        return 0;
    }
    /**
     * Only stores the text and size. mGlyphsInfo and mLinesInfo still describe the previous text
     * until doMeasure is called.
     */
    public int setText(String text, float textSize) {
        long currentTimeMillis = System.currentTimeMillis();
        mTextStr = text;
        mPaint.setTextSize(textSize);
        Tracer.record(QETextDrawer.class, "setText", "(LString;F)I", currentTimeMillis);
        return 0;
    }

    /**
     * Directionality value 2 is Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC, so Hebrew letters,
     * which have plain right-to-left directionality, return 0. The method returns 1 at the first
     * match; for "ab" followed by an Arabic letter, it returns 1 on the third code point.
     */
    protected int isR2LArabic() {
        long currentTimeMillis = System.currentTimeMillis();
        int length = mTextStr.length();
        int codePointCount = mTextStr.codePointCount(0, length);
        int offset = 0;
        for (int index = 0; index < codePointCount; index++) {
            int codePoint = mTextStr.codePointAt(offset);
            if (2 == Character.getDirectionality(codePoint)) {
                Tracer.record(QETextDrawer.class, "isR2LArabic", "()I", currentTimeMillis);
                return 1;
            }
            // Advancing by charCount keeps offset on code point boundaries, so a surrogate pair
            // moves it by 2 while the loop counts it once.
            offset += Character.charCount(codePoint);
        }
        Tracer.record(QETextDrawer.class, "isR2LArabic", "()I", currentTimeMillis);
        return 0;
    }

    /**
     * Mode 0 splits into user-perceived characters and any other mode into word-break segments,
     * with spaces and punctuation as their own segments. start shifts every range into the
     * caller's string; for "ab" with mode 0 and start 5, the result is (5,1),(6,1). An empty text
     * gives an empty list.
     */
    public ArrayList<QERange> getUnitRange(String text, int mode, int start) {
        long currentTimeMillis = System.currentTimeMillis();
        BreakIterator boundary;
        if (mode ==  0) {
            boundary = BreakIterator.getCharacterInstance();
        } else {
            boundary = BreakIterator.getWordInstance();
        }
        ArrayList<QERange> rangeList = new ArrayList<>();
        boundary.setText(text);
        int first = boundary.first();
        int next = boundary.next();
        // next() returns BreakIterator.DONE, which is -1, after the last boundary, so every gap
        // between consecutive boundaries becomes one range.
        for (int prev = first; next != -1; next = boundary.next()) {
            rangeList.add(new QERange(prev + start, next - prev));
            prev = next;
        }
        Tracer.record(QETextDrawer.class, "getUnitRange", "(LString;II)LArrayList;", currentTimeMillis);
        return rangeList;
    }

    /**
     * For mixed-direction text, each bidi run is split separately, using the run's embedding level
     * as the mode. Level 0 runs therefore split into characters and every higher level, such as a
     * right-to-left run at level 1, into words. The base direction -2 defaults to left-to-right,
     * and runs come back in logical order. Text with no bidi needs uses level directly, and
     * doMeasure passes 0.
     */
    public ArrayList<QERange> getLineRange(String text, int level, int start) {
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList<QERange> rangeList = new ArrayList<>();
        char[] chars = text.toCharArray();
        int length = text.length();
        if (Bidi.requiresBidi(chars, 0, length)) {
            Bidi bidi = new Bidi(text, -2);
            int runCount = bidi.getRunCount();
            for (int run = 0; run < runCount; run++) {
                int runStart = bidi.getRunStart(run);
                int runLimit = bidi.getRunLimit(run);
                int runLevel = bidi.getRunLevel(run);
                ArrayList<QERange> unitRanges = getUnitRange(text.substring(runStart, runLimit), runLevel, start + runStart);
                rangeList.addAll(unitRanges);
            }
        } else {
            ArrayList<QERange> unitRanges = getUnitRange(text, level, start);
            rangeList.addAll(unitRanges);
        }
        Tracer.record(QETextDrawer.class, "getLineRange", "(LString;II)LArrayList;", currentTimeMillis);
        return rangeList;
    }

    /**
     * saveState and loadState wrap Canvas save and restore and must be paired. Both return -1 when
     * setSize has not produced a canvas.
     */
    public int saveState() {
        long currentTimeMillis = System.currentTimeMillis();
        if (mCanvas == null) {
            Tracer.record(QETextDrawer.class, "saveState", "()I", currentTimeMillis);
            return -1;
        }
        mCanvas.save();
        Tracer.record(QETextDrawer.class, "saveState", "()I", currentTimeMillis);
        return 0;
    }

    public int loadState() {
        long currentTimeMillis = System.currentTimeMillis();
        if (mCanvas == null) {
            Tracer.record(QETextDrawer.class, "loadState", "()I", currentTimeMillis);
            return -1;
        }
        mCanvas.restore();
        Tracer.record(QETextDrawer.class, "loadState", "()I", currentTimeMillis);
        return 0;
    }

    public int drawColor(int color) {
        long currentTimeMillis = System.currentTimeMillis();
        if (mCanvas == null) {
            Tracer.record(QETextDrawer.class, "drawColor", "(I)I", currentTimeMillis);
            return -1;
        }
        // CLEAR mode sets every pixel to transparent, so the color argument does not change the
        // result.
        mCanvas.drawColor(color, PorterDuff.Mode.CLEAR);
        Tracer.record(QETextDrawer.class, "drawColor", "(I)I", currentTimeMillis);
        return 0;
    }

    protected boolean nullEmpty(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean empty = (str == null) || (str.length() == 0);
        Tracer.record(QETextDrawer.class, "nullEmpty", "(LString;)Z", currentTimeMillis);
        return empty;
    }

    /**
     * Strips every leading repeat of pattern, then every trailing one. For "--ab-" with "-", begin
     * ends at 2 and end at 4, giving "ab", and a text made only of repeats gives "". pattern must
     * be non-empty: with an empty pattern startsWith stays true and begin never moves.
     */
    protected String trimStringByString(String text, String pattern) {
        long currentTimeMillis = System.currentTimeMillis();
        int end = text.length();
        int begin = 0;
        for (String tmp = text.substring(begin, end); tmp.startsWith(pattern); tmp = text.substring(begin, end)) {
            begin += pattern.length();
        }
        for (String tmp = text.substring(begin, end); tmp.endsWith(pattern); tmp = text.substring(begin, end)) {
            end -= pattern.length();
        }
        String trimmed = text.substring(begin, end);
        Tracer.record(QETextDrawer.class, "trimStringByString", "(LString;LString;)LString;", currentTimeMillis);
        return trimmed;
    }

    public int doMeasure(float textSize) {
        long currentTimeMillis = System.currentTimeMillis();
        // Empty or null text returns early and leaves the previous mGlyphsInfo and mLinesInfo in
        // place.
        if (nullEmpty(mTextStr)) {
            Tracer.record(QETextDrawer.class, "doMeasure", "(F)I", currentTimeMillis);
            return 0;
        }
        mPaint.setTextSize(textSize);
        mPaint.setTypeface(mCustomType);

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Despite its name, lineWidth is the vertical step between lines. With top -20, bottom 5
        // and leading 1, it is 26, lineTop is 20 and lineBottom is 6.
        float lineWidth = Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom) + Math.abs(fontMetrics.leading);
        float lineTop = Math.abs(fontMetrics.top);
        float lineBottom = Math.abs(fontMetrics.bottom + fontMetrics.leading);
        mStringRight2Left = isR2LArabic();

        // With a 100000-pixel width, StaticLayout breaks lines at newline characters and only
        // wraps lines wider than that. A line's end includes its trailing newline, which the loop
        // below removes from the line's glyph range.
        StaticLayout staticLayout = new StaticLayout(mTextStr, mPaint, 100000, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int lines = staticLayout.getLineCount();
        mLinesInfo = new QELineInfo[lines];
        for (int lineIndex = 0; lineIndex < lines; lineIndex++) {
            mLinesInfo[lineIndex] = new QELineInfo();
        }
        ArrayList<QEGlyphInfo> glyphInfoList = new ArrayList<>();
        float lineHeight = 0.0F;
        for (int lineIndex = 0; lineIndex < lines; lineIndex++) {
            int start = staticLayout.getLineStart(lineIndex);
            int end = staticLayout.getLineEnd(lineIndex);
            String lineStr = mTextStr.substring(start, end);

            // start offsets each segment so its range indexes mTextStr directly, which is why the
            // merge and the measurements below work on the whole string.
            ArrayList<QERange> codeRangeList = getLineRange(lineStr, 0, start);//calc segment position info.
            int layoutDirection = staticLayout.getParagraphDirection(lineIndex);
            mergeLiagtureGlyph(mPaint, mTextStr, codeRangeList);
            // is right to left
            if (-1 == layoutDirection) {
                // In a right-to-left paragraph, the logical order is reversed so the x positions
                // below begin at the paragraph's last logical segment.
                Collections.reverse(codeRangeList);
            }
            for (int segId = 0; segId < codeRangeList.size(); ++segId) {
                QETextDrawer.QEGlyphInfo glyphInfo = new QEGlyphInfo();
                glyphInfo.codeRange = codeRangeList.get(segId);
                glyphInfo.ascent = lineTop;
                glyphInfo.descent = lineBottom;
                glyphInfoList.add(glyphInfo);
            }

            QETextDrawer.QELineInfo lineInfo = mLinesInfo[lineIndex];

            // begin is the index of the line's first glyph in the growing list. With 5 glyphs
            // already stored and 3 new ones, the line range is (5, 3).
            QETextDrawer.QERange lineRange = new QERange(glyphInfoList.size() - codeRangeList.size(), codeRangeList.size());
            lineInfo.range = lineRange;
            lineInfo.ascent = lineTop;
            QETextDrawer.QERect rect = lineInfo.texRect;
            // The line box starts with zero width at the current stacking height. With a step of
            // 26, the second line gets t=26 and b=52.
            rect.l = rect.r = 0.0F;
            rect.t = lineHeight;
            rect.b = (rect.t + lineWidth);
            lineHeight = lineHeight + lineWidth;

            float top = rect.t;
            float bottom = rect.b;
            float sumWidth = rect.l;
            int segCount = codeRangeList.size();
            for (int j = 0; j < segCount; j++) {
                QETextDrawer.QEGlyphInfo glyphInfo = glyphInfoList.get(glyphInfoList.size() - segCount + j);
                QETextDrawer.QERange segCodeRange = glyphInfo.codeRange;
                // Each segment's box starts at the running x with zero width and spans the full
                // line height. Its right edge is set once the advance is known.
                QETextDrawer.QERect glyphTex = new QETextDrawer.QERect(sumWidth, top, sumWidth, bottom);
                int range_begin = segCodeRange.begin;
                int range_end = segCodeRange.begin + segCodeRange.length;
                // If the custom face has no outline for this segment, hasPath, the advance and the
                // ink bounds are taken with mDefaultType. drawGlyphs makes the same check, so each
                // segment is drawn with the face it was measured with. hasPath is 0 only when the
                // fallback face has no outline either.
                boolean hasPathBox = pathCheck(mPaint, mTextStr, range_begin, range_end);
                if (!hasPathBox) {
                    mPaint.setTypeface(this.mDefaultType);
                }
                glyphInfo.hasPath = pathCheck(mPaint, mTextStr, range_begin, range_end) ? 1 : 0;
                float tempWidth = mPaint.measureText(mTextStr, segCodeRange.begin, segCodeRange.begin + segCodeRange.length);
                Rect pathRect = new Rect();
                mPaint.getTextBounds(mTextStr, segCodeRange.begin, segCodeRange.begin + segCodeRange.length, pathRect);
                if (!hasPathBox) {
                    mPaint.setTypeface(mCustomType);
                }
                // A lone newline segment in a line of several segments leaves the line's glyph
                // range. It stays in mGlyphsInfo with a zero-width box because sumWidth does not
                // advance. In a right-to-left paragraph, whose segments were reversed, begin also
                // moves up one, dropping the line's first glyph instead of its last.
                if ((mTextStr.substring(segCodeRange.begin, segCodeRange.begin + segCodeRange.length).contentEquals("\n")) && (lineRange.length > 1)) {
                    rect.r -= tempWidth;
                    lineRange.length--;
                    if (-1 == layoutDirection) {
                        lineRange.begin++;
                    }
                } else {
                    sumWidth += tempWidth;
                }
                glyphTex.r = sumWidth;
                glyphInfo.texRect = glyphTex;
                // getTextBounds is relative to the baseline origin, so pad.l is the ink's left
                // edge from the box's left and pad.r is the ink's right edge minus the advance.
                // For an advance of 10 with ink from 1 to 9, the pad is l=1 and r=-1. With ink top
                // -15 and font top -20, pad.t is 5.
                QETextDrawer.QERect padRect = glyphInfo.pathPad;
                padRect.l = pathRect.left;
                padRect.r = (pathRect.right - glyphTex.width());
                padRect.t = (pathRect.top - fontMetrics.top);
                padRect.b = (pathRect.bottom - (fontMetrics.bottom + fontMetrics.leading));
            }
            // The line's width is the sum of the advances that moved sumWidth, so a trimmed
            // newline adds nothing.
            rect.r = sumWidth;
        }
        // Glyphs are stored line by line, in the order the loop placed them, so right-to-left
        // lines appear reversed relative to the text.
        mGlyphsInfo = new QEGlyphInfo[glyphInfoList.size()];
        glyphInfoList.toArray(mGlyphsInfo);
        Tracer.record(QETextDrawer.class, "doMeasure", "(F)I", currentTimeMillis);
        return 0;
    }

    /**
     * At sizes up to 256, the segment is drawn directly on mCanvas. Above 256, it is rendered at
     * 256 into a temporary bitmap, and a matrix scales that bitmap back up around the baseline
     * origin (x, y).
     */
    void drawEmojiStandSize(TextPaint textPaint, Canvas canvas, float x, float y, String text, QEGlyphInfo glyphInfo) {
        long currentTimeMillis = System.currentTimeMillis();
        float textSize = textPaint.getTextSize();
        int begin = glyphInfo.codeRange.begin;
        int end = glyphInfo.codeRange.length + glyphInfo.codeRange.begin;
        if (textSize > 256.0F) {
            float scalar = textSize / 256.0F;
            textPaint.setTextSize(256.0F);

            QERect emojiBox = new QERect();
            float baseX = glyphInfo.texRect.l;
            float baseY = glyphInfo.texRect.t + glyphInfo.ascent;

            // The box is the ink area grown by half the text size on every side, taken relative to
            // the baseline origin and divided by the scale. With size 512, texRect (0,0,500,600),
            // ascent 480 and zero pads, it becomes (-128,-368,378,188), so the temporary bitmap is
            // 506 by 556.
            emojiBox.l = (glyphInfo.texRect.l + glyphInfo.pathPad.l - textSize * 0.5F - baseX);
            emojiBox.r = (glyphInfo.texRect.r + glyphInfo.pathPad.r + textSize * 0.5F - baseX);
            emojiBox.t = (glyphInfo.texRect.t + glyphInfo.pathPad.t - textSize * 0.5F - baseY);
            emojiBox.b = (glyphInfo.texRect.b + glyphInfo.pathPad.b + textSize * 0.5F - baseY);

            emojiBox.l /= scalar;
            emojiBox.r /= scalar;
            emojiBox.t /= scalar;
            emojiBox.b /= scalar;

            Bitmap emojiBmp = Bitmap.createBitmap((int)Math.ceil(emojiBox.width()), (int)Math.ceil(emojiBox.height()), Bitmap.Config.ARGB_8888);
            Canvas emojiCanvas = new Canvas(emojiBmp);
            // Drawing at (-l, -t) puts the box's top-left corner at the bitmap origin. The
            // translate back by (l, t) then undoes that offset before scaling.
            emojiCanvas.drawText(text, begin, end, -emojiBox.l, -emojiBox.t, textPaint);
            // The size is restored before drawBitmap so later glyphs are not left at 256.
            textPaint.setTextSize(textSize);

            Matrix matrix = new Matrix();
            matrix.postTranslate(emojiBox.l, emojiBox.t);
            matrix.postScale(scalar, scalar);
            matrix.postTranslate(x, y);
            mCanvas.drawBitmap(emojiBmp, matrix, textPaint);

            if (!emojiBmp.isRecycled()) {
                emojiBmp.recycle();
            }
        } else {
            mCanvas.drawText(text, begin, end, x, y, textPaint);
        }
        Tracer.record(QETextDrawer.class, "drawEmojiStandSize", "(LTextPaint;LCanvas;FFLString;LQETextDrawer$QEGlyphInfo;)V",
                currentTimeMillis);
    }

    /**
     * Joins neighbouring segments whose combined width falls below 95% of their separate widths,
     * as happens when shaping forms a ligature. For widths 10 and 10 with a joined width of 18, 18
     * < 19, so they merge. The grown segment is then compared with its new neighbour until a pair
     * no longer shrinks. The list and the range objects are changed in place.
     */
    void mergeLiagtureGlyph(TextPaint textPaint, String text, ArrayList<QERange> rangeList) {
        long currentTimeMillis = System.currentTimeMillis();
        int index = 0;
        while (index < rangeList.size() - 1) {
            for (;;) {
                QERange secondSegment = rangeList.get(index);
                float tempLigWidth = textPaint.measureText(text, secondSegment.begin, secondSegment.begin + secondSegment.length);
                QERange thirdSegment = rangeList.get(index + 1);
                tempLigWidth += textPaint.measureText(text, thirdSegment.begin, thirdSegment.begin + thirdSegment.length);
                float totalLigWidth = textPaint.measureText(text, secondSegment.begin, secondSegment.begin + secondSegment.length + thirdSegment.length);
                if (totalLigWidth >= tempLigWidth * 0.95D) {
                    break;
                }
                rangeList.remove(index + 1);
                secondSegment.length += thirdSegment.length;
                // This stops when the merged segment has become the last one, because no neighbour
                // is left to compare.
                if (rangeList.size() - 1 - index <= 0) {
                    break;
                }
            }
            index++;
        }
        Tracer.record(QETextDrawer.class, "mergeLiagtureGlyph", "(LTextPaint;LString;LArrayList;)V", currentTimeMillis);
    }

    /**
     * Sets the baseline origin of glyph index, counted in mGlyphsInfo order, which lists
     * right-to-left lines reversed. An index outside the array returns -1 and changes nothing.
     * Results from a later doMeasure replace these values with zeros.
     */
    public int setGlyphInfo(int index, float offsetX, float offsetY) {
        long currentTimeMillis = System.currentTimeMillis();
        if ((index < 0) || (index >= mGlyphsInfo.length)) {
            Tracer.record(QETextDrawer.class, "setGlyphInfo", "(IFF)I", currentTimeMillis);
            return -1;
        }
        mGlyphsInfo[index].shiftX = offsetX;
        mGlyphsInfo[index].shiftY = offsetY;
        Tracer.record(QETextDrawer.class, "setGlyphInfo", "(IFF)I", currentTimeMillis);
        return 0;
    }

    /**
     * The blur radius scales with the current text size and is floored at 0.0001 to stay positive;
     * size 40 with blur 0.1 gives 2. The light's x component is negated. The filter stays on the
     * shared paint, so it affects every later draw until clearFilter is called.
     */
    public void setEmbossFilter(float lightX, float lightY, float lightZ, float ambient, float spectular, float blur)
    {
        long currentTimeMillis = System.currentTimeMillis();
        float emBlurRadius = Math.max(mPaint.getTextSize() * 0.5F * blur, 0.0001F);
        try
        {
            EmbossMaskFilter embossFilter = new EmbossMaskFilter(new float[] { -lightX, lightY, lightZ }, ambient, 10.0F, emBlurRadius);
            this.mPaint.setMaskFilter(embossFilter);
        }
        catch (Exception e)
        {
            Log.e("enableEmboss", e.getMessage());
        }
        Tracer.record(QETextDrawer.class, "setEmbossFilter", "(FFFFFF)V", currentTimeMillis);
    }

    public void clearFilter()
    {
        long currentTimeMillis = System.currentTimeMillis();
        // Removes any emboss mask from the shared paint, so later passes draw without it.
        this.mPaint.setMaskFilter(null);
        Tracer.record(QETextDrawer.class, "clearFilter", "()V", currentTimeMillis);
    }

    /**
     * Draws the measured glyphs with fill and/or stroke.
     *
     * @param fillColor color used for the fill pass
     * @param textFlag bit 1 enables the fill pass, bit 2 the stroke pass
     * @param strokeColor color used for the stroke pass
     * @param strokeRatio stroke width relative to the text size
     * @param varWidth when positive the stroke is drawn before the fill, otherwise after it
     * @return always 0
     */
    public int drawText(int fillColor, int textFlag, int strokeColor, float strokeRatio, int varWidth)
    {
        long currentTimeMillis = System.currentTimeMillis();
        float textSize = this.mPaint.getTextSize();
        // The stroke pass runs here or after the fill depending on varWidth. Drawn first, the fill
        // covers the inner half of the stroke; drawn last, the stroke sits over the fill. Stroke
        // width is strokeRatio times the text size, so 0.1 at size 40 gives 4 pixels. The paint
        // keeps the style and color of the last pass.
        byte kStyleStorkeMask = 2;
        if (((kStyleStorkeMask & textFlag) > 0) && (varWidth > 0))
        {
            float paintWidth = strokeRatio * textSize;

            this.mPaint.setStyle(Paint.Style.STROKE);
            this.mPaint.setStrokeJoin(Paint.Join.ROUND);
            this.mPaint.setStrokeCap(Paint.Cap.ROUND);
            this.mPaint.setStrokeWidth(paintWidth);

            this.mPaint.setColor(strokeColor);
            drawGlyphs(this.mPaint, 0.0F, 0.0F);
        }
        byte kStyleFillMask = 1;
        if ((textFlag & kStyleFillMask) > 0)
        {
            this.mPaint.setTextSize(textSize);
            this.mPaint.setStyle(Paint.Style.FILL);
            this.mPaint.setColor(fillColor);
            drawGlyphs(this.mPaint, 0.0F, 0.0F);
        }
        if (((kStyleStorkeMask & textFlag) > 0) && (varWidth <= 0))
        {
            float paintWidth = strokeRatio * textSize;
            this.mPaint.setStyle(Paint.Style.STROKE);
            this.mPaint.setStrokeJoin(Paint.Join.ROUND);
            this.mPaint.setStrokeCap(Paint.Cap.ROUND);
            this.mPaint.setStrokeWidth(paintWidth);
            this.mPaint.setColor(strokeColor);
            drawGlyphs(this.mPaint, 0.0F, 0.0F);
        }
        Tracer.record(QETextDrawer.class, "drawText", "(IIIFI)I", currentTimeMillis);
        return 0;
    }

    public int drawShadow(int shadowColor, float shadowRadius, float shadowWidth, int isAlphaBlend, float tx, float ty)
    {
        long currentTimeMillis = System.currentTimeMillis();
        // A zero radius draws a plain stroke in shadowColor at the offset, with no blur.
        if (shadowRadius == 0.0F) {
            int result = drawStroke(shadowColor, shadowWidth, isAlphaBlend, tx, ty);
            Tracer.record(QETextDrawer.class, "drawShadow", "(IFFIFF)I", currentTimeMillis);
            return result;
        }
        float textSize = this.mPaint.getTextSize();
        // The glyphs are drawn one bitmap height below their position, and the shadow is offset
        // back up by the same height. Only the blurred shadow lands in view, at (tx, ty); with
        // height 512 and ty 0, the glyph sits at y+512 and the shadow at y. The glyph color of -1
        // therefore never shows.
        float layerOffsetY = -this.mBitmap.getHeight();
        this.mPaint.setShadowLayer(shadowRadius * textSize, 0.0F, layerOffsetY, shadowColor);
        // Value 2 shadows only the outline stroke; any other value shadows the filled and stroked
        // shape.
        if (isAlphaBlend == 2) {
            this.mPaint.setStyle(Paint.Style.STROKE);
        } else {
            this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        this.mPaint.setStrokeJoin(Paint.Join.ROUND);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        float paintWidth = shadowWidth * textSize;
        this.mPaint.setStrokeWidth(paintWidth);
        this.mPaint.setColor(-1);
        drawGlyphs(this.mPaint, tx, this.mBitmap.getHeight() + ty);

        // The shadow layer is removed so later passes on the shared paint do not cast shadows.
        this.mPaint.clearShadowLayer();
        Tracer.record(QETextDrawer.class, "drawShadow", "(IFFIFF)I", currentTimeMillis);
        return 0;
    }

    /**
     * Widths are fractions of the text size, so strokeWidth 0.05 at size 40 gives 2 pixels. Value
     * 2 for isAlphaBlend strokes only the outline; any other value also fills. tx and ty move
     * every glyph together.
     */
    public int drawStroke(int strokeColor, float strokeWidth, int isAlphaBlend, float tx, float ty)
    {
        long currentTimeMillis = System.currentTimeMillis();
        float textSize = this.mPaint.getTextSize();
        if (isAlphaBlend == 2) {
            this.mPaint.setStyle(Paint.Style.STROKE);
        } else {
            this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        this.mPaint.setStrokeJoin(Paint.Join.ROUND);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        float paintWidth = strokeWidth * textSize;
        this.mPaint.setStrokeWidth(paintWidth);
        this.mPaint.setColor(strokeColor);
        drawGlyphs(this.mPaint, tx, ty);
        Tracer.record(QETextDrawer.class, "drawStroke", "(IFIFF)I", currentTimeMillis);
        return 0;
    }

    /**
     * Every stored segment is drawn at its shift plus (tx, ty), including trimmed newline
     * segments. Null entries are skipped. Segments measured with hasPath 0 go through
     * drawEmojiStandSize, and the rest go through Canvas.drawText on mCanvas.
     */
    protected void drawGlyphs(TextPaint textPaint, float tx, float ty) {
        long currentTimeMillis = System.currentTimeMillis();
        if ((textPaint == null) || (this.mGlyphsInfo == null)) {
            Tracer.record(QETextDrawer.class, "drawGlyphs", "(LTextPaint;FF)V", currentTimeMillis);
            return;
        }
        int glyphCount = this.mGlyphsInfo.length;
        for (int i = 0; i < glyphCount; i++) {
            QETextDrawer.QEGlyphInfo glyphInfo = this.mGlyphsInfo[i];
            if (glyphInfo != null) {
                QETextDrawer.QERange segment = glyphInfo.codeRange;
                int range_begin = segment.begin;
                int range_end = segment.begin + segment.length;
                // This repeats the typeface fallback from doMeasure, so each segment is drawn with
                // the face it was measured with, and the custom face is restored afterwards.
                boolean hasPathBox = pathCheck(textPaint, this.mTextStr, range_begin, range_end);
                if (!hasPathBox) {
                    textPaint.setTypeface(this.mDefaultType);
                }
                if (glyphInfo.hasPath == 0) {
                    drawEmojiStandSize(textPaint, this.mCanvas, glyphInfo.shiftX + tx, glyphInfo.shiftY + ty, this.mTextStr, glyphInfo);
                } else {
                    this.mCanvas.drawText(this.mTextStr, range_begin, range_end, glyphInfo.shiftX + tx, glyphInfo.shiftY + ty, textPaint);
                }
                if (!hasPathBox) {
                    textPaint.setTypeface(this.mCustomType);
                }
            }
        }
        Tracer.record(QETextDrawer.class, "drawGlyphs", "(LTextPaint;FF)V", currentTimeMillis);
    }

    /**
     * Stores the word-break segments of text, offset from 0, in mWordRanges; "hi there" gives
     * (0,2),(2,1),(3,5). An empty text leaves the previous ranges in place. Always returns 0.
     */
    public int splitWord(String text) {
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList<QERange> wordRangeList = getUnitRange(text, 1, 0);
        int rangeCount = wordRangeList.size();
        if (rangeCount == 0) {
            Tracer.record(QETextDrawer.class, "splitWord", "(LString;)I", currentTimeMillis);
            return 0;
        }
        mWordRanges = new QERange[rangeCount];
        wordRangeList.toArray(mWordRanges);
        Tracer.record(QETextDrawer.class, "splitWord", "(LString;)I", currentTimeMillis);
        return 0;
    }
}
