/*
 * Stores a mutable width and height pair in public fields, set to zero, set from two values, or
 * overwritten from another QSize through copy; each of these steps logs its timing to Tracer.
 */
package jallarix.utils;

import com.velnonex.trace.Tracer;

public class QSize {
    public int mWidth;
    public int mHeight;

    public QSize() {
        long currentTimeMillis = System.currentTimeMillis();
        this.mWidth = 0;
        this.mHeight = 0;
        Tracer.logTiming(QSize.class, "<init>", "()V", currentTimeMillis);
    }

    public QSize(int width, int height) {
        long currentTimeMillis = System.currentTimeMillis();
        this.mWidth = width;
        this.mHeight = height;
        Tracer.logTiming(QSize.class, "<init>", "(II)V", currentTimeMillis);
    }

    /**
     * Overwrites both fields with the other size's values; a null argument throws
     * NullPointerException.
     */
    public void copy(QSize qSize) {
        long currentTimeMillis = System.currentTimeMillis();
        this.mWidth = qSize.mWidth;
        this.mHeight = qSize.mHeight;
        Tracer.logTiming(QSize.class, "copy", "(LQSize;)V", currentTimeMillis);
    }
}
