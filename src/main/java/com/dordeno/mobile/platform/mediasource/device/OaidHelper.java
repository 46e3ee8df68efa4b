/*
 * Initializes the MdidSdkHelper identifier SDK once and receives the device OAID through an
 * asynchronous listener, storing it in a static volatile field that getDeviceOaid returns.
 * getDeviceOaid returns null before init runs and until the listener or a failure path writes the
 * field. Failures after JLibrary.InitEntry store an empty string, while a failure in InitEntry
 * itself leaves the field null.
 */
package com.dordeno.mobile.platform.mediasource.device;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.velnonex.trace.Tracer;

public class OaidHelper {
    private static volatile String oaid = null;
    private static volatile boolean initialized = false;

    static {
        long start = System.currentTimeMillis();
        Tracer.logTiming(OaidHelper.class, "<clinit>", "()V", start);
    }

    public OaidHelper() {
        long start = System.currentTimeMillis();
        Tracer.logTiming(OaidHelper.class, "<init>", "()V", start);
    }

    public static void init(Context context) {
        long start = System.currentTimeMillis();
        // The flag is set before initialization is attempted, so a failed attempt is never retried
        // on later calls.
        if (initialized) {
            Tracer.logTiming(OaidHelper.class, "init", "(LContext;)V", start);
            return;
        }
        try {
            initialized = true;
            // Referencing JLibrary.class throws when the library cannot be loaded. The Throwable
            // catch turns that into an early return, with oaid left null.
            String s = JLibrary.class.getSimpleName();
            JLibrary.InitEntry(context);

            Log.d("XYMediaSource", "_MediaOaidMiitHelper init = " + s);
        } catch (Throwable e) {
            Tracer.logTiming(OaidHelper.class, "init", "(LContext;)V", start);
            return;
        }
        // Runs only after JLibrary.InitEntry has succeeded.
        CallFromReflect(context);
        Tracer.logTiming(OaidHelper.class, "init", "(LContext;)V", start);
    }

    private static void CallFromReflect(Context context) {
        long start = System.currentTimeMillis();
        try {
            // Fails when the MSA SDK is not on the classpath
            String s = MdidSdkHelper.class.getSimpleName();
        } catch (Throwable e) {
            oaid = "";
            Tracer.logTiming(OaidHelper.class, "CallFromReflect", "(LContext;)V", start);
            return;
        }
        int ret = -1;
        try {
            // ret stays -1 if InitSdk throws, so both a throw and any non-zero return code clear
            // the OAID below.
            ret = MdidSdkHelper.InitSdk(context , true, new IIdentifierListener() {
                {
                    long listenerStart = System.currentTimeMillis();
                    Tracer.logTiming(getClass(), "<init>", "()V", listenerStart);
                }

                @Override
                public void OnSupport(boolean supported, IdSupplier idSupplier) {
                    // When the SDK reports no support, the field is left as it was.
                    if ( !supported ) {
                        return;
                    }

                    // Delivered through the listener, possibly before or after InitSdk returns.
                    // The field is volatile, so a getDeviceOaid call on another thread sees this
                    // write.
                    oaid = idSupplier.getOAID();
                    idSupplier.shutDown();
                }
            });
        } catch (Throwable e) {}

        // A non-zero code writes "", replacing any value the listener may already have stored
        // during the call.
        if (ret != 0) {
            oaid = "";
        }
        Tracer.logTiming(OaidHelper.class, "CallFromReflect", "(LContext;)V", start);
    }

    public static String getDeviceOaid() {
        long start = System.currentTimeMillis();
        String deviceOaid = oaid;
        Tracer.logTiming(OaidHelper.class, "getDeviceOaid", "()LString;", start);
        return deviceOaid;
    }
}
