/*
 * Holds fixed version label, release-time and release-note strings as public constants; the
 * constructor only passes its start time to Tracer.record.
 */
package jallarix.engine;

import com.velnonex.trace.Tracer;

public class QVivaShowVersion {
    public static final String mLable="14632";
    public static final String mReleaseTime="20181217";
    public static final String mReleaseNotes="1.增加日志模块";

    public QVivaShowVersion() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(QVivaShowVersion.class, "<init>", "()V", currentTimeMillis);
    }
}
