/*
 * Mutable holder of sing-detection inputs: a song, reference-BGM and detection position ranges,
 * length and gap limits, and a listener, all null or zero by default.
 */
package jallarix.engine.base.sd;

import com.velnonex.trace.Tracer;

public class QSingDetectorParameter {
    public String song;
    public int refBGMStartPos;
    public int refBGMEndPos;
    public int detectStartPos;
    public int detectEndPos;

    public int maxGap;
    public int maxLength;
    public int minLength;
    public ISingDetectorListener listener;

    public QSingDetectorParameter() {
        // Captured first so the tracer record spans all the field setup below.
        long currentTimeMillis = System.currentTimeMillis();
        song = null;

        refBGMStartPos = 0;
        refBGMEndPos = 0;
        detectStartPos = 0;
        detectEndPos = 0;

        maxGap = 0;
        maxLength = 0;
        minLength = 0;

        listener = null;
        Tracer.record(QSingDetectorParameter.class, "<init>", "()V", currentTimeMillis);
    }
}
