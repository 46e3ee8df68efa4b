/*
 * Orders BaseObject instances by ascending mOrderNum, with null placed before any non-null object.
 * The raw Comparator method casts both arguments and delegates to the typed overload. Every exit
 * path logs to Tracer with the captured start time.
 */
package com.dordeno.jallarix.sdk.model;

import com.velnonex.trace.Tracer;

import java.util.Comparator;

public class ComparatorBaseObject implements Comparator {
    public ComparatorBaseObject() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.log(ComparatorBaseObject.class, "<init>", "()V", currentTimeMillis);
    }

    @Override
    public int compare(Object o1, Object o2) {
        long currentTimeMillis = System.currentTimeMillis();
        // Null values pass the cast and reach the overload's null handling, but any argument that
        // is not a BaseObject throws ClassCastException.
        int result = compare((BaseObject) o1, (BaseObject) o2);
        Tracer.log(ComparatorBaseObject.class, "compare", "(LObject;LObject;)I", currentTimeMillis);
        return result;
    }

    public int compare(BaseObject p1, BaseObject p2) {
        long currentTimeMillis = System.currentTimeMillis();
        if (p1 != null) {
            if (p2 != null) {
                // The values are compared directly rather than subtracted, so the sign cannot flip
                // on overflow. For example, order numbers 3 and 5 give -1.
                if (p1.mOrderNum > p2.mOrderNum) {
                    Tracer.log(ComparatorBaseObject.class, "compare", "(LBaseObject;LBaseObject;)I", currentTimeMillis);
                    return 1;
                } else if (p1.mOrderNum < p2.mOrderNum) {
                    Tracer.log(ComparatorBaseObject.class, "compare", "(LBaseObject;LBaseObject;)I", currentTimeMillis);
                    return -1;
                } else {
                    Tracer.log(ComparatorBaseObject.class, "compare", "(LBaseObject;LBaseObject;)I", currentTimeMillis);
                    return 0;
                }
            } else {
                // A non-null p1 against a null p2 returns 1, which sorts null first.
                Tracer.log(ComparatorBaseObject.class, "compare", "(LBaseObject;LBaseObject;)I", currentTimeMillis);
                return 1;
            }
        } else {
            if (p2 != null) {
                Tracer.log(ComparatorBaseObject.class, "compare", "(LBaseObject;LBaseObject;)I", currentTimeMillis);
                return -1;
            } else {
                // Two nulls compare as equal, which keeps the ordering consistent.
                Tracer.log(ComparatorBaseObject.class, "compare", "(LBaseObject;LBaseObject;)I", currentTimeMillis);
                return 0;
            }
        }
    }
}
