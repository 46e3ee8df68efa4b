/*
 * Holds two integer x/y coordinate pairs in public mutable fields, each starting at zero.
 */
package jallarix.utils;

class PointPair {
    public int x0 = 0;
    public int y0 = 0;
    public int x1 = 0;
    public int y1 = 0;
}
