// Stand-in for the native video engine class of the same name; it cannot open streams: called members only, no native code.
package jallarix.engine.base;

public class QSessionStream {
    public int open(int streamType, QSession session, QSessionStreamOpenParam param) {
        return 1;
    }
}
