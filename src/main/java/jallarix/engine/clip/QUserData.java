/*
 * Wraps a byte array with a separately stored length. The sized constructor allocates a
 * zero-filled array of that length, and setUserData keeps the length in step with whatever array
 * it is given.
 */
package jallarix.engine.clip;

import com.velnonex.trace.Tracer;

// Clip user data
public class QUserData {
    public byte[] data;
    public int dataLen;

    public QUserData() {
        final long startTime = System.currentTimeMillis();
        this.data = null;
        this.dataLen = 0;
        Tracer.logTiming(QUserData.class, "<init>", "()V", startTime);
    }

    /**
     * A negative dataLength makes the array allocation throw NegativeArraySizeException.
     */
    public QUserData(int dataLength) {
        final long startTime = System.currentTimeMillis();
        this.data = null;
        this.dataLen = 0;
        this.dataLen = dataLength;
        this.data = new byte[this.dataLen];
        Tracer.logTiming(QUserData.class, "<init>", "(I)V", startTime);
    }

    public byte[] getUserData() {
        final long startTime = System.currentTimeMillis();
        // Returns the held array itself, so writes by the caller show up in this object.
        byte[] userData = this.data;
        Tracer.logTiming(QUserData.class, "getUserData", "()[B", startTime);
        return userData;
    }

    public int getUserDataLength() {
        final long startTime = System.currentTimeMillis();
        int length = this.dataLen;
        Tracer.logTiming(QUserData.class, "getUserDataLength", "()I", startTime);
        return length;
    }

    public void setUserData(byte[] data) {
        final long startTime = System.currentTimeMillis();
        this.data = data;
        // A null array leaves the length at 0; otherwise the length is the array's full length,
        // e.g. 16 for a 16-byte array.
        if (this.data != null) {
            this.dataLen = this.data.length;
        } else {
            this.dataLen = 0;
        }
        Tracer.logTiming(QUserData.class, "setUserData", "([B)V", startTime);
    }
}
