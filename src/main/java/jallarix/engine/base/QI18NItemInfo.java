/*
 * Pairs a language ID with a string. The constants give the known IDs, and a new item starts at
 * the default ID with a null string.
 */
package jallarix.engine.base;

import com.velnonex.trace.Tracer;

public class QI18NItemInfo {
    public static final int LANGUAGE_ID_DEFAULT = 0;
    public static final int LANGUAGE_ID_EN_US = 1033;
    public static final int LANGUAGE_ID_ZH_CHS = 4;
    public int mLanguageID;
    public String mI18NString;

    public QI18NItemInfo() {
        long startTime = System.currentTimeMillis();
        this.mLanguageID = 0;
        this.mI18NString = null;
        Tracer.logTiming(QI18NItemInfo.class, "<init>", "()V", startTime);
    }
}
