/*
 * Plain lyric containers: a count plus an array of entries, each with start, end and offset times
 * and text; every constructor only logs its start time to Tracer.
 */
package jallarix.engine.clip;

import com.velnonex.trace.Tracer;

public class QAudioLyricData {
    public int mLyricCount; // Lyric count
    /**
     * Left null by the constructor, and its length is never checked against mLyricCount.
     */
    public QLyricData[] mlyricData;

    public QAudioLyricData() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(QAudioLyricData.class, "<init>", "()V", currentTimeMillis);
    }

    public static class QLyricData{
        public int mStartTime;     // Start time
        public int mEndTime;       // End time
        public int mTimeOffSet;    // Time offset
        public String mLyricContent; // Lyric content

        public QLyricData() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(QLyricData.class, "<init>", "()V", currentTimeMillis);
        }
    }
}
