// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.utils.editor.export;

import com.dordeno.jallarix.sdk.editor.cache.EffectDataModel;
import com.dordeno.jallarix.sdk.utils.VeMSize;

public class WatermarkIdlWrapper {
    public boolean isCustomWaterMark;
    public VeMSize mStreamSizeVe;
    public VeMSize surfaceSize;
    public EffectDataModel effectDataModel;

    public WatermarkIdlWrapper(long id) {
    }
}
