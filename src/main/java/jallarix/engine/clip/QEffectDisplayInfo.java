/*
 * Holds an effect's display settings (rotation, transparency and a region rectangle) with defaults
 * set in the constructor, which also logs its start time to Tracer.
 */
package jallarix.engine.clip;

import com.velnonex.trace.Tracer;

import jallarix.utils.QRect;

public class QEffectDisplayInfo {
    public float rotation;
    public int transparency;
    public QRect regionRatio;

    public QEffectDisplayInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        rotation = 0.0f;
        transparency = 100;
        regionRatio = null;
        
        // The earlier assignments are overwritten here, so the final defaults are rotation 0,
        // transparency 100 and a region from 0 to 10000 on both axes.
        rotation = 0.0f;
        transparency = 100;
        regionRatio = new QRect();
        regionRatio.left = 0;
        regionRatio.top = 0;
        regionRatio.right = 10000;
        regionRatio.bottom = 10000;
        Tracer.record(QEffectDisplayInfo.class, "<init>", "()V", currentTimeMillis);
    }
}
