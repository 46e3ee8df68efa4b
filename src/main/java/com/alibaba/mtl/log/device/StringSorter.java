/*
 * Sorts string arrays in place, in ascending or descending order, through one shared instance
 * created when the class loads. getInstance returns that instance, and its constructor builds one
 * comparator for each direction. sort picks a comparator by its boolean flag and passes it to
 * Arrays.sort. Both comparators cast their arguments to String, treat a null or empty string as
 * equal to any value, and otherwise follow String.compareTo. Every method reports its start time
 * to Tracer.traceMethod before returning.
 */
package com.alibaba.mtl.log.device;

import android.text.TextUtils;

import com.velnonex.trace.Tracer;

import java.util.Arrays;
import java.util.Comparator;

public class StringSorter {
    private DescComparator descComparator;

    /**
     * 升序比较器
     */
    private AscComparator ascComparator;

    /**
     * Eager singleton set in the static initializer; because the constructor is private, code
     * outside this class cannot create another instance.
     */
    private static StringSorter instance;
    static {
        long startTime = System.currentTimeMillis();
        instance = new StringSorter();
        Tracer.traceMethod(StringSorter.class, "<clinit>", "()V", startTime);
    }

    public static StringSorter getInstance() {
        long startTime = System.currentTimeMillis();
        StringSorter result = instance;
        Tracer.traceMethod(StringSorter.class, "a", "()Lg;", startTime);
        return result;
    }

    private StringSorter() {
        long startTime = System.currentTimeMillis();
        descComparator = new DescComparator();
        ascComparator = new AscComparator();
        Tracer.traceMethod(StringSorter.class, "<init>", "()V", startTime);
    }

    /**
     * The given array itself is reordered and returned, not a copy; a null or zero-length array
     * returns null. For example, {"b","a","c"} becomes {"a","b","c"} when ascending is true and
     * {"c","b","a"} when it is false.
     */
    public String[] sort(String[] values, boolean ascending) {
        long startTime = System.currentTimeMillis();
        Comparator<String> comp = null;
        if (ascending) {
            comp = ascComparator;
        } else {
            comp = descComparator;
        }

        // comp always holds one of the constructor-built comparators, so in practice the array
        // checks alone decide whether sorting happens.
        if (comp != null && values != null && values.length > 0) {
            Arrays.sort(values, comp);
            Tracer.traceMethod(StringSorter.class, "a", "([LString;Z)[LString;", startTime);
            return values;
        }

        Tracer.traceMethod(StringSorter.class, "a", "([LString;Z)[LString;", startTime);
        return null;
    }

    /**
     * 比较器的实现:
     * 降序比较器
     */
    private class DescComparator implements Comparator {
        private DescComparator() {
            long startTime = System.currentTimeMillis();
            Tracer.traceMethod(DescComparator.class, "<init>", "(Lg;)V", startTime);
        }

        @Override
        public int compare(Object oldObject, Object newObject) {
            long startTime = System.currentTimeMillis();
            // The raw Comparator interface passes Objects, so any non-String element in the array
            // makes this cast throw ClassCastException during the sort.
            int result = compareValues((String) oldObject, (String) newObject);
            Tracer.traceMethod(DescComparator.class, "compare", "(LObject;LObject;)I", startTime);
            return result;
        }

        /**
         * 对两个字符串进行比较:
         * 降序排列
         */
        public int compareValues(String oldString, String newString) {
            long startTime = System.currentTimeMillis();
            // TextUtils.isEmpty is true for both null and "", so either kind of value makes the
            // pair compare as 0 regardless of the other string.
            if (!TextUtils.isEmpty(oldString) && !TextUtils.isEmpty(newString)) {
                // Negating reverses the natural order: "b".compareTo("a") is 1, so the result is
                // -1 and "b" is placed before "a".
                int result = oldString.compareTo(newString) * -1;
                Tracer.traceMethod(DescComparator.class, "compare", "(LString;LString;)I", startTime);
                return result;
            }
            Tracer.traceMethod(DescComparator.class, "compare", "(LString;LString;)I", startTime);
            return 0;
        }
    }

    /**
     * 比较器的实现:
     * 升序比较器
     */
    private class AscComparator implements Comparator {
        private AscComparator() {
            long startTime = System.currentTimeMillis();
            Tracer.traceMethod(AscComparator.class, "<init>", "(Lg;)V", startTime);
        }

        @Override
        public int compare(Object oldObject, Object newObject) {
            long startTime = System.currentTimeMillis();
            int result = compareValues((String) oldObject, (String) newObject);
            Tracer.traceMethod(AscComparator.class, "compare", "(LObject;LObject;)I", startTime);
            return result;
        }

        /**
         * 对两个字符串进行比较:
         * 升序排列
         */
        public int compareValues(String oldString, String newString) {
            long startTime = System.currentTimeMillis();
            // This uses the same empty check as the descending comparator; non-empty strings use
            // plain compareTo on char values, so "apple" precedes "banana" and "Z" precedes "a"
            // because uppercase letters have lower char codes.
            if (!TextUtils.isEmpty(oldString) && !TextUtils.isEmpty(newString)) {
                int result = oldString.compareTo(newString);
                Tracer.traceMethod(AscComparator.class, "compare", "(LString;LString;)I", startTime);
                return result;
            }
            Tracer.traceMethod(AscComparator.class, "compare", "(LString;LString;)I", startTime);
            return 0;
        }
    }
}
