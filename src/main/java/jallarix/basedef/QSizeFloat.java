/*
 * Holds a mutable float width and height in w and h; each constructor assigns both and then passes
 * its entry time and signature string to Tracer.logTiming.
 */
package jallarix.basedef;

import com.velnonex.trace.Tracer;

public class QSizeFloat {
  public float w;
  public float h;

  public QSizeFloat() {
    long l = System.currentTimeMillis();
    this.w = 0.0F;
    this.h = 0.0F;
    Tracer.logTiming(QSizeFloat.class, "<init>", "()V", l);
  }

  public QSizeFloat(float width, float height) {
    long l = System.currentTimeMillis();
    this.w = width;
    this.h = height;
    Tracer.logTiming(QSizeFloat.class, "<init>", "(FF)V", l);
  }

  public QSizeFloat(QSizeFloat src) {
    long l = System.currentTimeMillis();
    this.w = src.w;
    this.h = src.h;
    Tracer.logTiming(QSizeFloat.class, "<init>", "(LQSizeFloat;)V", l);
  }
}
