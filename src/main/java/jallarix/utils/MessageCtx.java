package jallarix.utils;

import android.util.Log;

class MessageCtx {
    private CodecInspector.Listener listener_;
    /**
     * Built once at class load; the private constructor routes all callers through getInstance().
     */
    private static final MessageCtx instance = new MessageCtx();

    private MessageCtx() {
    }

    public static MessageCtx getInstance() {
        return instance;
    }

    public void setListener(CodecInspector.Listener listener) {
        // Null stops forwarding only; logcat output continues.
        listener_ = listener;
    }

    // Writes the message to logcat and forwards it to the listener, if one is set.
    public void Log(String header, String content) {
        Log.e(header, content);
        if (listener_ != null) {
            listener_.onMessage(header, content);
        }
    }
}
