/*
 * Holds one parameter for a text transformer, where mType says how to read the untyped mParam.
 */
package jallarix.engine.base;

import com.velnonex.trace.Tracer;

public class QTextTransformerParam {
    public static final int DATA_TYPE_NONE = 0;
    public static final int DATA_TYPE_STRING = 1;
    public int mType;

    public Object mParam;

    public QTextTransformerParam() {
        long currentTimeMillis = System.currentTimeMillis();
        // Zero is DATA_TYPE_NONE, which matches the null mParam set next.
        mType = 0;
        mParam= null;
        Tracer.logElapsed(QTextTransformerParam.class, "<init>", "()V", currentTimeMillis);
    }
}
