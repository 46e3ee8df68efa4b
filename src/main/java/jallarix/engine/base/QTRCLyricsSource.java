/*
 * Carries lyrics display settings in public fields that callers fill in after construction. The
 * constructor sets every field to null, zero or MODE_NONE and logs its elapsed time through
 * Tracer.
 */
package jallarix.engine.base;

import com.velnonex.trace.Tracer;

public class QTRCLyricsSource {

    public static final int MODE_NONE = 0;
    public static final int MODE_MV = 1;
    public static final int MODE_KTV = 2;
    public String fontFile;
    public String TRCFile;

    public int bgColor;

    public int foreColor;

    /**
     * Expected to hold one of the MODE_ constants above.
     */
    public int mode;

    public String prepareChars;
    public QTRCLyricsSource() {
        long currentTimeMillis = System.currentTimeMillis();
        fontFile = null;
        TRCFile = null;

        bgColor = 0;

        foreColor = 0;

        mode = MODE_NONE;

        prepareChars = null;
        Tracer.logElapsed(QTRCLyricsSource.class, "<init>", "()V", currentTimeMillis);
    }
}
