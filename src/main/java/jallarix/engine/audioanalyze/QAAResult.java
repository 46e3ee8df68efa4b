/*
 * Public holder for one analysis result: a type code, untyped data, and a float maximum and
 * minimum, with a constructor that resets all four.
 */
package jallarix.engine.audioanalyze;

import com.velnonex.trace.Tracer;

public class QAAResult {
    private static final int MATH_DATE_TYPE_BASE = 0x9000;
    public static final int MDT_FLOAT = MATH_DATE_TYPE_BASE + 1;

    public int nDataType;
    public Object oData;
    public float fMaxV;
    public float fMinV;

    public QAAResult() {
        long currentTimeMillis = System.currentTimeMillis();
        // Starts at the base 0x9000, which matches no named type, since MDT_FLOAT is 0x9001.
        nDataType = MATH_DATE_TYPE_BASE;
        oData = null;
        fMaxV = 0.0f;
        fMinV = 0.0f;
        Tracer.record(QAAResult.class, "<init>", "()V", currentTimeMillis);
    }

}
