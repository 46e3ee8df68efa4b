/*
 * Static helpers that write and read values in a Parcel. A nullable Parcelable is preceded by an
 * int marker, 0 for null and 1 otherwise, and the reading zaa checks that marker before calling
 * the creator. Interfaces are written as their Binder and booleans as 1 or 0. Reads must come in
 * the same order as the writes, or the markers and fields get misread.
 */
package com.google.android.gms.internal.base;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.velnonex.trace.Tracer;

/**
 * Parcel读写的工具类.
 */
public class zac {
    private static final ClassLoader zad;

    static {
        long startTime = System.currentTimeMillis();
        zad = zac.class.getClassLoader();
        Tracer.logTiming(zac.class, "<clinit>", "()V", startTime);
    }

    //私有
    private zac() {
        long startTime = System.currentTimeMillis();
        Tracer.logTiming(zac.class, "<init>", "()V", startTime);
    }

    //从Parcel中读取可序列化对象, 标记为0时返回null.
    public static <T extends Parcelable> T zaa(Parcel parcel, Parcelable.Creator<T> creator) {
        long startTime = System.currentTimeMillis();
        // The marker is consumed first, and any non-zero value, not only 1, leads to
        // createFromParcel, which then reads the object's own fields.
        if (parcel.readInt() == 0) {
            //null
            Tracer.logTiming(zac.class, "zaa", "(LParcel;LParcelable$Creator;)LParcelable;", startTime);
            return null;
        } else {
            //从Parcel创建一个
            final T created = creator.createFromParcel(parcel);
            Tracer.logTiming(zac.class, "zaa", "(LParcel;LParcelable$Creator;)LParcelable;", startTime);
            return created;
        }
    }

    //将可序列化对象写入Parcel去.
    public static void zaa(Parcel parcel, Parcelable output) {
        long startTime = System.currentTimeMillis();
        if (output == null) {
            parcel.writeInt(0);
            Tracer.logTiming(zac.class, "zaa", "(LParcel;LParcelable;)V", startTime);
        } else {
            //写入非空标记
            parcel.writeInt(1);
            //写入对象本身
            output.writeToParcel(parcel, 0);
            Tracer.logTiming(zac.class, "zaa", "(LParcel;LParcelable;)V", startTime);
        }
    }

    // 写入接口对应的Binder.
    public static void zaa(Parcel parcel, IInterface output) {
        long startTime = System.currentTimeMillis();
        if (output == null) {
            // A null interface is written as a null Binder with no separate marker, so
            // readStrongBinder on the other side yields null.
            parcel.writeStrongBinder(null);
            Tracer.logTiming(zac.class, "zaa", "(LParcel;LIInterface;)V", startTime);
        } else {
            //直接写Binder
            parcel.writeStrongBinder(output.asBinder());
            Tracer.logTiming(zac.class, "zaa", "(LParcel;LIInterface;)V", startTime);
        }
    }

    //布尔值以int写入.
    public static void writeBoolean(Parcel parcel, boolean output) {
        long startTime = System.currentTimeMillis();
        // True is written as 1 and false as 0, and either takes the space of one int.
        parcel.writeInt(output ? 1 : 0);
        Tracer.logTiming(zac.class, "writeBoolean", "(LParcel;Z)V", startTime);
    }
}
