/*
 * Describes a span by its start and length, set through constructors or through get and set using
 * a field selector. Equality compares both values, either against another range or against a start
 * and length pair.
 */
package jallarix.engine.base;

import com.velnonex.trace.Tracer;

public class QRange {
    /**
     * Field selectors for get and set that match their switch cases: START is 0 and LENGTH is 1.
     */
    public static final int LENGTH = 1;
    public static final int START = 0;
    private int length;
    private int start;

    public QRange() {
        long startTime = System.currentTimeMillis();
        this.start = 0;
        this.length = 0;
        Tracer.logTiming(QRange.class, "<init>", "()V", startTime);
    }

    public QRange(int _start, int _length) {
        long startTime = System.currentTimeMillis();
        this.start = 0;
        this.length = 0;
        this.start = _start;
        this.length = _length;
        Tracer.logTiming(QRange.class, "<init>", "(II)V", startTime);
    }

    /**
     * Copies both int values, so later changes to either range do not affect the other. A null
     * argument throws NullPointerException.
     */
    public QRange(QRange pQRange) {
        long startTime = System.currentTimeMillis();
        this.start = 0;
        this.length = 0;
        this.start = pQRange.start;
        this.length = pQRange.length;
        Tracer.logTiming(QRange.class, "<init>", "(LQRange;)V", startTime);
    }

    public int get(int field) {
        long startTime = System.currentTimeMillis();
        // Any unknown selector, such as get(2), returns -1. A stored value can also be -1, so the
        // result alone cannot reveal a bad selector.
        int ret = -1;
        switch (field) {
            case 0:
                ret = this.start;
                break;
            case 1:
                ret = this.length;
                break;
        }
        Tracer.logTiming(QRange.class, "get", "(I)I", startTime);
        return ret;
    }

    public void set(int field, int value) {
        long startTime = System.currentTimeMillis();
        // An unknown selector leaves both fields unchanged.
        switch (field) {
            case 0:
                this.start = value;
                break;
            case 1:
                this.length = value;
                break;
        }
        Tracer.logTiming(QRange.class, "set", "(II)V", startTime);
    }

    /**
     * This overloads Object.equals rather than overriding it, so equals(Object) and hash-based
     * collections still compare by identity.
     */
    public boolean equals(QRange pQRange) {
        long startTime = System.currentTimeMillis();
        boolean ret = this.start == pQRange.start && this.length == pQRange.length;
        Tracer.logTiming(QRange.class, "equals", "(LQRange;)Z", startTime);
        return ret;
    }

    public boolean equals(int _start, int _length) {
        long startTime = System.currentTimeMillis();
        boolean ret = this.start == _start && this.length == _length;
        Tracer.logTiming(QRange.class, "equals", "(II)Z", startTime);
        return ret;
    }
}
