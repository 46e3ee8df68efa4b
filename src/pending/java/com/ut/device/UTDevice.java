/*
 * Exposes two static calls that forward to com.ta.utdid2 classes. getUtdid returns
 * com.ta.utdid2.device.UTDevice.getUtdid's result for the given context, and setExtendFactor
 * passes its string to d_2.setExtendFactor. Each call and the constructor are timed through
 * Tracer.logTiming.
 */
package com.ut.device;

import android.content.Context;

import com.ta.utdid2.device.d_2;
import com.velnonex.trace.Tracer;

public class UTDevice {
    
    
    public UTDevice() {
        long tryStartTime = System.currentTimeMillis();
        
        Tracer.logTiming(UTDevice.class, "<init>", "()V", tryStartTime);
    }

    public static String getUtdid(Context context) {
        long tryStartTime = System.currentTimeMillis();
        // The name is fully qualified because this class shares the simple name UTDevice.
        java.lang.String utdid = com.ta.utdid2.device.UTDevice.getUtdid(context);
        Tracer.logTiming(UTDevice.class, "getUtdid", "(LContext;)LString;", tryStartTime);
        return utdid;
    }

    public static void setExtendFactor(String str) {
        long tryStartTime = System.currentTimeMillis();
        d_2.setExtendFactor(str);
        Tracer.logTiming(UTDevice.class, "setExtendFactor", "(LString;)V", tryStartTime);
    }
}
