/*
 * Holds a mutable integer rectangle as four public edge fields that callers may read and write
 * directly, with methods to set, copy, negate, translate and compare them. Every method except
 * hashCode takes the current time on entry and passes it to Tracer.logTiming, along with its own
 * name and signature string, just before returning, so each traced call reports its duration. No
 * method checks that left stays at or below right or that top stays at or below bottom.
 */
package jallarix.utils;

import com.velnonex.trace.Tracer;

public final class QRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public QRect() {
        long currentTimeMillis = System.currentTimeMillis();
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
        Tracer.logTiming(QRect.class, "<init>", "()V", currentTimeMillis);
    }

    public QRect(final int left, final int top, final int right, final int bottom) {
        final long currentTimeMillis = System.currentTimeMillis();
        final int newLeft = left;
        this.left = newLeft;
        final int newTop = top;
        this.top = newTop;
        final int newRight = right;
        this.right = newRight;
        final int newBottom = bottom;
        this.bottom = newBottom;
        Tracer.logTiming(QRect.class, "<init>", "(IIII)V", currentTimeMillis);
    }

    /**
     * Copies the four edges by value, so later changes to either rectangle leave the other
     * unchanged; a null argument throws NullPointerException at the first field read.
     */
    public QRect(final QRect qRect) {
        final long currentTimeMillis = System.currentTimeMillis();
        final int left = qRect.left;
        this.left = left;
        final int top = qRect.top;
        this.top = top;
        final int right = qRect.right;
        this.right = right;
        final int bottom = qRect.bottom;
        this.bottom = bottom;
        Tracer.logTiming(QRect.class, "<init>", "(LQRect;)V", currentTimeMillis);
    }

    public void set(final int left, final int top, final int right, final int bottom) {
        final long currentTimeMillis = System.currentTimeMillis();
        final int newLeft = left;
        this.left = newLeft;
        final int newTop = top;
        this.top = newTop;
        final int newRight = right;
        this.right = newRight;
        final int newBottom = bottom;
        this.bottom = newBottom;
        Tracer.logTiming(QRect.class, "set", "(IIII)V", currentTimeMillis);
    }

    /**
     * Flips the sign of every edge, so (1, 2, 5, 6) becomes (-1, -2, -5, -6) and left now lies to
     * the right of right; Integer.MIN_VALUE stays unchanged because int negation wraps.
     */
    public void negate() {
        final long currentTimeMillis = System.currentTimeMillis();
        this.left = -this.left;
        this.top = -this.top;
        this.right = -this.right;
        this.bottom = -this.bottom;
        Tracer.logTiming(QRect.class, "negate", "()V", currentTimeMillis);
    }

    /**
     * Shifts the rectangle horizontally by dx and vertically by dy, keeping its width and height;
     * offset(3, -2) moves (1, 2, 5, 6) to (4, 0, 8, 4). The sums wrap on int overflow.
     */
    public void offset(final int dx, final int dy) {
        final long currentTimeMillis = System.currentTimeMillis();
        final int left = this.left;
        this.left = left + dx;
        final int right = this.right;
        this.right = right + dx;
        final int top = this.top;
        this.top = top + dy;
        final int bottom = this.bottom;
        this.bottom = bottom + dy;
        Tracer.logTiming(QRect.class, "offset", "(II)V", currentTimeMillis);
    }

    public boolean equals(final int left, final int top, final int right, final int bottom) {
        final long currentTimeMillis = System.currentTimeMillis();
        boolean result;
        if (this.left == left && this.top == top && this.right == right && this.bottom == bottom) {
            result = true;
        } else {
            result = false;
        }
        Tracer.logTiming(QRect.class, "equals", "(IIII)Z", currentTimeMillis);
        return result;
    }

    /**
     * Matches only another QRect whose four edges are all equal. The nested checks set result to
     * true only once bottom also matches, and both return paths log timing first.
     */
    @Override
    public boolean equals(final Object o) {
        final long currentTimeMillis = System.currentTimeMillis();
        if (o instanceof QRect) {
            final QRect qRect = (QRect)o;
            boolean result = false;
            if (this.left == qRect.left) {
                result = false;
                if (this.top == qRect.top) {
                    result = false;
                    if (this.right == qRect.right) {
                        result = false;
                        if (this.bottom == qRect.bottom) {
                            result = true;
                        }
                    }
                }
            }
            Tracer.logTiming(QRect.class, "equals", "(LObject;)Z", currentTimeMillis);
            return result;
        }
        Tracer.logTiming(QRect.class, "equals", "(LObject;)Z", currentTimeMillis);
        return false;
    }

    /**
     * Combines the edges in left, top, right, bottom order with a multiplier of 31, which keeps it
     * consistent with equals(Object); (1, 2, 3, 4) gives 1, then 33, 1026 and 31810. This method
     * is not traced.
     */
    @Override
    public int hashCode() {
        int result = this.left;
        result = 31 * result + this.top;
        result = 31 * result + this.right;
        result = 31 * result + this.bottom;
        return result;
    }
}
