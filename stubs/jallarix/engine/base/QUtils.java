// Stand-in for the native video engine class of the same name; reports no hardware decoder: called members only, no native code.
package jallarix.engine.base;

import jallarix.engine.QEngine;

public class QUtils {
    public static int QueryHWDecCap(QEngine engine, int codec, int width, int height, boolean hd) {
        return 0;
    }
}
