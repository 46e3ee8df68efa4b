/*
 * Holds a mutable float x/y pair; each constructor sets both fields and then passes the entry time
 * to Tracer.logTiming.
 */
package jallarix.basedef;

import com.velnonex.trace.Tracer;

public class QPointFloat {
  public float x;
  public float y;

  public QPointFloat() {
    long l = System.currentTimeMillis();
    this.x = 0.0F;
    this.y = 0.0F;
    Tracer.logTiming(QPointFloat.class, "<init>", "()V", l);
  }

  public QPointFloat(float x, float y) {
    long l = System.currentTimeMillis();
    this.x = x;
    this.y = y;
    Tracer.logTiming(QPointFloat.class, "<init>", "(FF)V", l);
  }

  /**
   * Copies src's values, so later edits to either point leave the other unchanged; a null src
   * throws NullPointerException.
   */
  public QPointFloat(QPointFloat src) {
    long l = System.currentTimeMillis();
    this.x = src.x;
    this.y = src.y;
    Tracer.logTiming(QPointFloat.class, "<init>", "(LQPointFloat;)V", l);
  }
}
