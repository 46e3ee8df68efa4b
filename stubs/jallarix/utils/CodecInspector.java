// Stand-in for the native video engine class of the same name: called members only, no native code.
package jallarix.utils;

public class CodecInspector {
    public interface Listener {
        void onMessage(String header, String content);
    }
}
