/*
 * Pairs a template ID with a media source for theme text; both start at 0 and null, and only the
 * source can be changed afterward. Every method logs its timing through Tracer.logTiming with a
 * start time read on entry.
 */
package jallarix.engine.storyboard;

import com.velnonex.trace.Tracer;

import jallarix.engine.clip.QMediaSource;

public class QThemeText {
    private long templateID;
    private QMediaSource textSource;

    /**
     * Private, so other classes cannot create instances with new.
     */
    private QThemeText() {
        long currentTimeMillis = System.currentTimeMillis();
        this.templateID = 0;
        this.textSource = null;
        Tracer.logTiming(QThemeText.class,"<init>","()V",currentTimeMillis);
    }

    public long getTemplateID() {
        long currentTimeMillis = System.currentTimeMillis();
        long id = this.templateID;
        Tracer.logTiming(QThemeText.class,"getTemplateID","()J",currentTimeMillis);
        return id;
    }

    public QMediaSource getTextSource() {
        long currentTimeMillis = System.currentTimeMillis();
        QMediaSource source = this.textSource;
        Tracer.logTiming(QThemeText.class,"getTextSource","()LQMediaSource;",currentTimeMillis);
        return source;
    }

    /**
     * Stores any value, null included, and always returns 0.
     */
    public int setTextSource(QMediaSource textSource) {
        long currentTimeMillis = System.currentTimeMillis();
        this.textSource = textSource;
        Tracer.logTiming(QThemeText.class,"setTextSource","(LQMediaSource;)I",currentTimeMillis);
        return 0;
    }
}
