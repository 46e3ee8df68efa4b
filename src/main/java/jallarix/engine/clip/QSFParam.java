/*
 * Pairs a single-frame flag with an integer timestamp; the no-argument constructor gives false and
 * 0.
 */
package jallarix.engine.clip;

import com.velnonex.trace.Tracer;

public class QSFParam {
    public boolean isSingleFrame;
    public int timeStamp;

    public QSFParam() {
        final long startTime = System.currentTimeMillis();
        this.isSingleFrame = false;
        this.timeStamp = 0;
        Tracer.logTiming(QSFParam.class, "<init>", "()V", startTime);
    }

    /**
     * The "(ZI)V" passed to the tracer is the JVM descriptor of this boolean-and-int constructor.
     */
    public QSFParam(boolean bSingleFrame, int nStamp) {
        final long startTime = System.currentTimeMillis();
        this.isSingleFrame = bSingleFrame;
        this.timeStamp = nStamp;
        Tracer.logTiming(QSFParam.class, "<init>", "(ZI)V", startTime);
    }
}
