/*
 * Progress report for an audio analysis run: total length, current position and span, a status
 * code, an error code and a target index, all public.
 */
package jallarix.engine.audioanalyze;

import com.velnonex.trace.Tracer;

public class QAudioAnalyzeCallBackData {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_FINSHED = 2;

    public int totalTimeLen;
    public int curTimePos;
    public int TimeSpan; // 时间段部分计算完成以后上传的时间长度

    public int status; // qva_status_none 0;qva_status_running 1; qva_status_finsh 2;

    public int err;

    public int targetIndex;

    public QAudioAnalyzeCallBackData()
    {
        long currentTimeMillis = System.currentTimeMillis();
        totalTimeLen = 0;
        curTimePos = 0;
        TimeSpan = 0;
        // Zero matches STATUS_NONE, the first of the three status constants.
        status = 0;
        err = 0;
        // Starts at -1, the same starting value as the indexes in QAATargetType.
        targetIndex = -1;
        Tracer.record(QAudioAnalyzeCallBackData.class, "<init>", "()V", currentTimeMillis);
    }
}
