/*
 * Holds a mutable integer start and length; each method reads the clock on entry and passes that
 * time, its name and its signature string to Tracer.logTiming before returning.
 */
package jallarix.basedef;

import com.velnonex.trace.Tracer;

public class QRange {
  public int start = 0;
  public int length = 0;

  public QRange() {
    long l = System.currentTimeMillis();
    this.start = 0;
    this.length = 0;
    Tracer.logTiming(QRange.class, "<init>", "()V", l);
  }

  public QRange(int start, int length) {
    long l = System.currentTimeMillis();
    this.start = start;
    this.length = length;
    Tracer.logTiming(QRange.class, "<init>", "(II)V", l);
  }

  public QRange(QRange src) {
    long l = System.currentTimeMillis();
    this.start = src.start;
    this.length = src.length;
    Tracer.logTiming(QRange.class, "<init>", "(LQRange;)V", l);
  }

  /**
   * Overwrites this range in place from src rather than allocating a new one; the order of the two
   * assignments does not matter.
   */
  public void copy(QRange src) {
    long l = System.currentTimeMillis();
    this.length = src.length;
    this.start = src.start;
    Tracer.logTiming(QRange.class, "copy", "(LQRange;)V", l);
  }

  /**
   * True only when start and length both match: (3,5) against (3,5) is true, against (3,6) is
   * false; a null QL throws NullPointerException.
   */
  public boolean equals(QRange QL) {
    long l = System.currentTimeMillis();
    boolean bool1;
    if ((this.start == QL.start) && (this.length == QL.length)) {
      bool1 = true;
    } else {
      bool1 = false;
    }
    boolean bool2 = bool1;
    Tracer.logTiming(QRange.class, "equals", "(LQRange;)Z", l);
    return bool2;
  }

  public boolean equals(int start, int length) {
    long l = System.currentTimeMillis();
    boolean bool1;
    if ((this.start == start) && (this.length == length)) {
      bool1 = true;
    } else {
      bool1 = false;
    }
    boolean bool2 = bool1;
    Tracer.logTiming(QRange.class, "equals", "(II)Z", l);
    return bool2;
  }
}
