/*
 * Holds a mutable rectangle as four float edges, with in-place setters, negation, translation and
 * equality checks. Each traced method passes its entry time and signature string to
 * Tracer.logTiming, while hashCode makes no such call. Nothing enforces an order between left and
 * right or between top and bottom.
 */
package jallarix.basedef;

import com.velnonex.trace.Tracer;

public class QRectFloat {
  public float left;
  public float top;
  public float right;
  public float bottom;

  public QRectFloat() {
    long l = System.currentTimeMillis();
    this.left = 0.0F;
    this.top = 0.0F;
    this.right = 0.0F;
    this.bottom = 0.0F;
    Tracer.logTiming(QRectFloat.class, "<init>", "()V", l);
  }

  public QRectFloat(float left, float top, float right, float bottom) {
    long l = System.currentTimeMillis();
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    Tracer.logTiming(QRectFloat.class, "<init>", "(FFFF)V", l);
  }

  public QRectFloat(QRectFloat src) {
    long l = System.currentTimeMillis();
    this.left = src.left;
    this.top = src.top;
    this.right = src.right;
    this.bottom = src.bottom;
    Tracer.logTiming(QRectFloat.class, "<init>", "(LQRectFloat;)V", l);
  }

  public void set(float left, float top, float right, float bottom) {
    long l = System.currentTimeMillis();
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    Tracer.logTiming(QRectFloat.class, "set", "(FFFF)V", l);
  }

  /**
   * Flips the sign of every edge, mirroring the rectangle through the origin: (1,2,5,6) becomes
   * (-1,-2,-5,-6), so left now exceeds right.
   */
  public void negate() {
    long l = System.currentTimeMillis();
    this.left = (-this.left);
    this.top = (-this.top);
    this.right = (-this.right);
    this.bottom = (-this.bottom);
    Tracer.logTiming(QRectFloat.class, "negate", "()V", l);
  }

  /**
   * Shifts the horizontal edges by offsetX and the vertical edges by offsetY, keeping width and
   * height: offset(2,3) on (0,0,4,4) gives (2,3,6,7).
   */
  public void offset(float offsetX, float offsetY) {
    long l = System.currentTimeMillis();
    this.left += offsetX;
    this.right += offsetX;
    this.top += offsetY;
    this.bottom += offsetY;
    Tracer.logTiming(QRectFloat.class, "offset", "(FF)V", l);
  }

  /**
   * Uses float ==, so 0.0 matches -0.0 and any NaN edge makes the result false.
   */
  public boolean equals(float left, float top, float right, float bottom) {
    long l = System.currentTimeMillis();
    boolean bool1;
    if ((this.left == left) && (this.top == top) && (this.right == right) && (this.bottom == bottom)) {
      bool1 = true;
    } else {
      bool1 = false;
    }
    boolean bool2 = bool1;
    Tracer.logTiming(QRectFloat.class, "equals", "(FFFF)Z", l);
    return bool2;
  }

  @Override
  public boolean equals(Object obj)
  {
    long l = System.currentTimeMillis();
    boolean bool1;
    // instanceof is false for null, so a null argument reaches the false branch below without
    // throwing.
    if ((obj instanceof QRectFloat)) {
      QRectFloat QL = (QRectFloat)obj;
      boolean bool2 = this.left == QL.left;
      // bool3 stays false unless all four edge comparisons succeed, checked in the order left,
      // top, right, bottom.
      boolean bool3 = false;
      if (bool2)
      {
        boolean bool4 = this.top == QL.top;
        bool3 = false;
        if (bool4)
        {
          boolean bool5 = this.right == QL.right;
          bool3 = false;
          if (bool5)
          {
            boolean bool6 = this.bottom == QL.bottom;
            bool3 = false;
            if (bool6) {
              bool3 = true;
            }
          }
        }
      }
      bool1 = bool3;
      Tracer.logTiming(QRectFloat.class, "equals", "(LObject;)Z", l);
      return bool1;
    }
    bool1 = false;
    Tracer.logTiming(QRectFloat.class, "equals", "(LObject;)Z", l);
    return bool1;
  }

  /** Consistent with equals: adding 0.0f folds -0.0 into 0.0, which equals treats as equal. */
  @Override
  public int hashCode()
  {
    // Combines the edges in left, top, right, bottom order with the usual multiply-by-31 mixing,
    // so swapped edges usually hash differently.
    int result = Float.floatToIntBits(this.left + 0.0f);
    result = 31 * result + Float.floatToIntBits(this.top + 0.0f);
    result = 31 * result + Float.floatToIntBits(this.right + 0.0f);
    result = 31 * result + Float.floatToIntBits(this.bottom + 0.0f);
    return result;
  }
}
