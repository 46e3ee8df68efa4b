/*
 * Names a file by package path and file ID, with public fields plus accessors that read and write
 * those same two fields. Both constructors start from a null path and an ID of -1. Every method
 * records its start time and passes it to the tracer along with its own name and descriptor.
 */
package jallarix.engine.base;

import com.velnonex.trace.Tracer;

public class QPKGFileSource {
    public String pkgFile;
    public int fileID;

    public QPKGFileSource() {
        long startTime = System.currentTimeMillis();
        this.pkgFile = null;
        // An ID of -1 marks that no file ID has been set, and the no-argument constructor leaves
        // it there.
        this.fileID = -1;
        this.pkgFile = null;
        this.fileID = -1;
        Tracer.logTiming(QPKGFileSource.class, "<init>", "()V", startTime);
    }

    /**
     * Stores both arguments as given with no checks, so a null path or a negative ID passes
     * straight through.
     */
    public QPKGFileSource(String _pkgFile, int _fileID) {
        long startTime = System.currentTimeMillis();
        this.pkgFile = null;
        this.fileID = -1;
        this.pkgFile = _pkgFile;
        this.fileID = _fileID;
        Tracer.logTiming(QPKGFileSource.class, "<init>", "(LString;I)V", startTime);
    }

    /**
     * These accessors are package-private, so only code in jallarix.engine.base can use them,
     * while the fields themselves stay public.
     */
    String getFilePath() {
        long startTime = System.currentTimeMillis();
        String ret = this.pkgFile;
        Tracer.logTiming(QPKGFileSource.class, "getFilePath", "()LString;", startTime);
        return ret;
    }

    int getFileID() {
        long startTime = System.currentTimeMillis();
        int ret = this.fileID;
        Tracer.logTiming(QPKGFileSource.class, "getFileID", "()I", startTime);
        return ret;
    }

    void setFilePath(String _pkgFile) {
        long startTime = System.currentTimeMillis();
        this.pkgFile = _pkgFile;
        Tracer.logTiming(QPKGFileSource.class, "setFilePath", "(LString;)V", startTime);
    }

    void setFileID(int id) {
        long startTime = System.currentTimeMillis();
        this.fileID = id;
        Tracer.logTiming(QPKGFileSource.class, "setFileID", "(I)V", startTime);
    }
}
