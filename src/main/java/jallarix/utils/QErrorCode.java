/*
 * Defines a second, small set of result codes: 0 for success and 1–6 for failures.
 */
package jallarix.utils;

import com.velnonex.trace.Tracer;

public class QErrorCode {
	/**
	 * These values reuse QError's 0–6 under different meanings. For example, 4 is ERR_UNSUPPORTED
	 * here but QERR_NO_MEMORY in QError.
	 */
	public static final int RESULT_OK =0;
	public static final int ERR_FAIL =1;
	public static final int ERR_INVALID_PARAMETER =2;
	public static final int ERR_NO_MEMORY =3;
	public static final int ERR_UNSUPPORTED =4;
	public static final int ERR_NOT_READY =5;
	public static final int ERR_BUSY =6;

	public QErrorCode() {
		long currentTimeMillis = System.currentTimeMillis();
		Tracer.trace(QErrorCode.class, "<init>", "()V", currentTimeMillis);
	}
}
