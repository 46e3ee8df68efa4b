// Stand-in for the video engine's log helper of the same name: writes to android.util.Log: called members only, no native code.
package jallarix.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
