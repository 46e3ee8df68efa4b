/*
 * Holds key-framed color curve data: each Value pairs an int ts with QPoint arrays for rgb, red,
 * green and blue, while OutValue holds three 256-entry int tables, one per channel; every
 * constructor logs its start time to Tracer.
 */
package jallarix.engine.clip;

import com.velnonex.trace.Tracer;

import jallarix.utils.QPoint;

public class QKeyFrameColorCurveData {
    public Value[] values;

    public QKeyFrameColorCurveData(){
        long currentTimeMillis = System.currentTimeMillis();
        // Starts null, so callers must assign the key-frame array before reading it.
        values = null;
        Tracer.record(QKeyFrameColorCurveData.class, "<init>", "()V", currentTimeMillis);
    }

    public static class OutValue{

        public OutValue(){
        	long currentTimeMillis = System.currentTimeMillis();
        	// Each channel gets 256 zeroed ints, indexed 0 to 255.
        	red = new int[256];
        	green = new int[256];
        	blue = new int[256];
        	Tracer.record(OutValue.class, "<init>", "()V", currentTimeMillis);
        }

        public int[] red;

        public int[] green;

        public int[] blue;
    }

    public static class Value{

        public int ts;

        public QPoint[] rgb;

        public QPoint[] red;

        public QPoint[] green;

        public QPoint[] blue;

        /**
         * All four point arrays and ts stay at Java defaults until a caller sets them.
         */
        public Value(){
        	long currentTimeMillis = System.currentTimeMillis();
        	Tracer.record(Value.class, "<init>", "()V", currentTimeMillis);
        }
    }
}
