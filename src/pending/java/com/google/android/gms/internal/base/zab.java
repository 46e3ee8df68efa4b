/*
 * A Binder that acts as its own IInterface. The constructor registers a descriptor, onTransact
 * checks each application transaction against that descriptor, and dispatchTransaction is the hook
 * a subclass overrides to handle the call. Each method passes its start time to Tracer.logTiming
 * before returning.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.velnonex.trace.Tracer;

/**
 * 给远端服务用的Binder.
 */
public class zab extends Binder implements IInterface {
    private static zad zac_2;

    static {
        long startTime = System.currentTimeMillis();
        zac_2 = null;
        Tracer.logTiming(zab.class, "<clinit>", "()V", startTime);
    }

    /**
     * attachInterface binds this object to the descriptor, so getInterfaceDescriptor returns that
     * descriptor for the check in onTransact.
     */
    protected zab(String descriptor) {
        long startTime = System.currentTimeMillis();
        attachInterface(this, descriptor);
        Tracer.logTiming(zab.class, "<init>", "(LString;)V", startTime);
    }

    @Override
    public IBinder asBinder() {
        Tracer.logTiming(zab.class, "asBinder", "()LIBinder;", System.currentTimeMillis());
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        long startTime = System.currentTimeMillis();
        boolean superHandled;
        // 系统保留的事务码交给Binder处理, 其余事务码先校验接口描述符
        if (code > LAST_CALL_TRANSACTION) {
            superHandled = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface reads the descriptor the caller wrote first in data and throws if
            // it differs from this object's descriptor.
            data.enforceInterface(this.getInterfaceDescriptor());
            superHandled = false;
        }
        if (superHandled) {
            Tracer.logTiming(zab.class, "onTransact", "(ILParcel;LParcel;I)Z", startTime);
            return true;
        }
        // This runs for application codes after the descriptor check, and for system codes the
        // base Binder did not handle; its result becomes the return value.
        final boolean handled = dispatchTransaction(code, data, reply, flags);
        Tracer.logTiming(zab.class, "onTransact", "(ILParcel;LParcel;I)Z", startTime);
        return handled;
    }

    protected boolean dispatchTransaction(int code, Parcel source,
                                          Parcel reply, int flags) throws RemoteException {
        Tracer.logTiming(zab.class, "dispatchTransaction", "(ILParcel;LParcel;I)Z", System.currentTimeMillis());
        return false;
    }
}
