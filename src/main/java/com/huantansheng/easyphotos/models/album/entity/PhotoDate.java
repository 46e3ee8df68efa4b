/*
 * Holds one date string and lets it be passed through an Android Parcel. writeToParcel writes the
 * string, and CREATOR rebuilds an instance by reading it back through the protected Parcel
 * constructor, so both sides must keep the same field order. Each method takes the current time
 * first and passes it, with its name and signature, to Tracer.log after its work.
 */
package com.huantansheng.easyphotos.models.album.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnonex.trace.Tracer;

/**
 * 存储日期
 */
public class PhotoDate implements Parcelable {
    /**
     * May be null; writeString and readString carry a null through the parcel unchanged.
     */
    public String date;

    public PhotoDate(String date) {
        long currentTimeMillis = System.currentTimeMillis();
        this.date = date;
        Tracer.log(PhotoDate.class, "<init>", "(LString;)V", currentTimeMillis);
    }

    @Override
    public int describeContents() {
        Tracer.log(PhotoDate.class, "describeContents", "()I", System.currentTimeMillis());
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        long currentTimeMillis = System.currentTimeMillis();
        dest.writeString(this.date);
        Tracer.log(PhotoDate.class, "writeToParcel", "(LParcel;I)V", currentTimeMillis);
    }

    protected PhotoDate(Parcel in) {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads the one string that writeToParcel wrote; adding fields means changing both methods
        // in the same order.
        this.date = in.readString();
        Tracer.log(PhotoDate.class, "<init>", "(LParcel;)V", currentTimeMillis);
    }

    public static final Parcelable.Creator<PhotoDate> CREATOR;

    static {
        long currentTimeMillis = System.currentTimeMillis();
        CREATOR = new Parcelable.Creator<PhotoDate>() {
            {
                long currentTimeMillis1 = System.currentTimeMillis();
                Tracer.log(getClass(), "<init>", "()V", currentTimeMillis1);
            }

            @Override
            public PhotoDate createFromParcel(Parcel source) {
                long currentTimeMillis = System.currentTimeMillis();
                PhotoDate photoDate = new PhotoDate(source);
                Tracer.log(getClass(), "createFromParcel", "(LParcel;)LPhotoDate;", currentTimeMillis);
                return photoDate;
            }

            @Override
            public PhotoDate[] newArray(int size) {
                long currentTimeMillis = System.currentTimeMillis();
                // Slots start as null.
                PhotoDate[] dates = new PhotoDate[size];
                Tracer.log(getClass(), "newArray", "(I)[LPhotoDate;", currentTimeMillis);
                return dates;
            }
        };
        // Called after CREATOR is assigned, so the start time covers building the creator.
        Tracer.log(PhotoDate.class, "<clinit>", "()V", currentTimeMillis);
    }
}
