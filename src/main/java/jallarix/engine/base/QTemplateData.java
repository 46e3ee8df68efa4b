/*
 * Pairs a template file path with its user data. Both start null, so callers must assign them
 * after construction, which is timed through Tracer.
 */
package jallarix.engine.base;

import com.velnonex.trace.Tracer;

import jallarix.engine.clip.QUserData;

public class QTemplateData {
    public String templateFile;
    public QUserData userData;
    public QTemplateData() {
        long currentTimeMillis = System.currentTimeMillis();
        templateFile = null;
        userData = null;
        Tracer.logElapsed(QTemplateData.class, "<init>", "()V", currentTimeMillis);
    }
}
