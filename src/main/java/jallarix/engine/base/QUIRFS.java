package jallarix.engine.base;

import com.velnonex.trace.Tracer;

public class QUIRFS {
    /**
     * Package-private, so only classes in jallarix.engine.base can reach these. All start at zero.
     */
    int mScreenW;
    int mScreenH;
    int mFatherWidgetW;
    int mFatherWidgetH;
    int mUIRefFontSize;

    public QUIRFS() {
        long currentTimeMillis = System.currentTimeMillis();
        mScreenW = 0;
        mScreenH = 0;
        mFatherWidgetW = 0;
        mFatherWidgetH = 0;
        mUIRefFontSize = 0;
        Tracer.logElapsed(QUIRFS.class, "<init>", "()V", currentTimeMillis);
    }
}
