/*
 * Holds a recognised pattern type and its template bar index, both starting at -1 until a caller
 * fills them.
 */
package jallarix.engine.audioanalyze;

import com.velnonex.trace.Tracer;

public class QAATargetType {
    public int nTargetIndex; // 识别出的板型对应的模板的小节索引位置
    public int nTargetType; // 识别出的板型
    public QAATargetType()
    {
        long currentTimeMillis = System.currentTimeMillis();
        nTargetIndex  = -1;
        nTargetType = -1;
        Tracer.record(QAATargetType.class, "<init>", "()V", currentTimeMillis);
    }
}
