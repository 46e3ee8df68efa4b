package jallarix.engine.base;

import com.velnonex.trace.Tracer;

/**
 * QBenchLogger used to record the native method track.
 * @hide
 *
 */
public class QBenchLogger {
	
	/**
	 * Get the only one instance of QBenchLogger
	 * @return QBenchLogger
	 * 	the only one instance of QBenchLogger
	 * @hide
	 */
	public static QBenchLogger getInstance(){
		long startTime = System.currentTimeMillis();
		QBenchLogger logger = QBenchLogger.logger;
		Tracer.record(QBenchLogger.class, "getInstance", "()LQBenchLogger;", startTime);
		return logger;
	}
	/**
	 * 
	 * @hide
	 */
	public void setActive(boolean active){
		long startTime = System.currentTimeMillis();
		// Nothing is stored in this object. The static native call sets one logging status for
		// every caller.
		nativeSetActive(active);
		Tracer.record(QBenchLogger.class, "setActive", "(Z)V", startTime);
	}
	
	/**
	 * Set the native logging status.
	 * @param active
	 * @hide
	 */
	private static native void nativeSetActive(boolean active);
	
	/**
	 * The private constructor of QBenchLogger.
	 * @hide
	 */
	private QBenchLogger(){
		// Private, so the static initializer makes the only instance.
		long startTime = System.currentTimeMillis();
		Tracer.record(QBenchLogger.class, "<init>", "()V", startTime);
	}
	private static QBenchLogger logger;

	static {
		long startTime = System.currentTimeMillis();
		// The JVM runs class initialization once and thread-safely, so getInstance never returns
		// null and needs no locking.
		logger = new QBenchLogger();
		Tracer.record(QBenchLogger.class, "<clinit>", "()V", startTime);
	}
}
