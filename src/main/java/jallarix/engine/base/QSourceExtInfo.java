/*
 * Holds extra details about a source in public fields. The constructor only passes its start time
 * to Tracer.logElapsed.
 */
package jallarix.engine.base;

import com.velnonex.trace.Tracer;

public class QSourceExtInfo {
    public boolean bSeekable;

    private int iAVCLength;

    private int iSplitterSize;

    public int iRotation;

    public QSourceExtInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logElapsed(QSourceExtInfo.class, "<init>", "()V", currentTimeMillis);
    }
}
