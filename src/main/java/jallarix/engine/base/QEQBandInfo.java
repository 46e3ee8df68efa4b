/*
 * Holds one band value for a given band index and channel number as a public mutable record,
 * zeroed on construction with timing passed to the tracer.
 */
package jallarix.engine.base;

import com.velnonex.trace.Tracer;

public class QEQBandInfo {
    public int iBandIndex;
    public int iChannelNo;
    public float fBandValue;

    public QEQBandInfo() {
        long startTime = System.currentTimeMillis();
        this.iBandIndex = 0;
        this.iChannelNo = 0;
        this.fBandValue = 0.0f;
        this.iBandIndex = 0;
        this.iChannelNo = 0;
        this.fBandValue = 0.0f;
        Tracer.logTiming(QEQBandInfo.class, "<init>", "()V", startTime);
    }
}
