/*
 * Mutable settings holder; the constructor disables callOffBipolar, sets extractUnit to 1, and
 * reports its start time to the tracer.
 */
package jallarix.engine.base.pcm;

import com.velnonex.trace.Tracer;

public class QPCMETurboSetting {
    public boolean callOffBipolar;
    public int extractUnit;

    public QPCMETurboSetting() {
        long currentTimeMillis = System.currentTimeMillis();
        callOffBipolar = false;
        extractUnit = 1;
        Tracer.record(QPCMETurboSetting.class, "<init>", "()V", currentTimeMillis);
    }
}
