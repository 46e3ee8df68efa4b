/*
 * Holds a count and an array of theme texts behind getters, each logging its duration through
 * Tracer.logTiming from a start time read on entry.
 */
package jallarix.engine.storyboard;

import com.velnonex.trace.Tracer;

public class QThemeAddTextData {
    /**
     * No shown code assigns this or text, so a new instance reports 0 here and null from
     * getTextInfo; nothing ties this count to the array's length.
     */
    private int textCount;
    private QThemeText[] text;

    public QThemeAddTextData() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(QThemeAddTextData.class,"<init>","()V",currentTimeMillis);
    }

    public int getTextCount() {
        long currentTimeMillis = System.currentTimeMillis();
        int count = textCount;
        Tracer.logTiming(QThemeAddTextData.class,"getTextCount","()I",currentTimeMillis);
        return count;
    }

    public QThemeText[] getTextInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        // The stored array itself is returned, so changing its elements changes this object's
        // data.
        QThemeText[] textInfo = this.text;
        Tracer.logTiming(QThemeAddTextData.class,"getTextInfo","()[LQThemeText;",currentTimeMillis);
        return textInfo;
    }
}
