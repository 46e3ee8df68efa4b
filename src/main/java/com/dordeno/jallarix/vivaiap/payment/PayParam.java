/*
 * Parcelable description of one payment, carried in the intent that starts PaymentActivity. It is
 * built only through Builder, which always supplies an empty extras bundle. writeToParcel and
 * createFromParcel must keep the same field order, or the fields are read into the wrong places.
 */
package com.dordeno.jallarix.vivaiap.payment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What to pay: the pay channel, the resource (product) id, and channel-specific extras.
 */
public class PayParam implements Parcelable {
    private final String channel;
    private final String resId;
    private final boolean refresh;
    private final Bundle extra;

    private PayParam(String channel, String resId, boolean refresh, Bundle extra) {
        this.channel = channel;
        this.resId = resId;
        this.refresh = refresh;
        this.extra = extra;
    }

    public String getChannel() {
        return channel;
    }

    public String getResId() {
        return resId;
    }

    /** Whether the purchases are fetched again after a successful payment. */
    public boolean isRefresh() {
        return refresh;
    }

    public Bundle getExtra() {
        return extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(resId);
        // Booleans travel as ints, 1 for true and 0 for false; createFromParcel treats only 1 as
        // true.
        dest.writeInt(refresh ? 1 : 0);
        // The bundle is written last and read back with this class's loader, so parcelable values
        // inside it can be rebuilt.
        dest.writeBundle(extra);
    }

    public static final Creator<PayParam> CREATOR = new Creator<PayParam>() {
        @Override
        public PayParam createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, which matches the write order: channel,
            // resId, refresh, extra.
            return new PayParam(in.readString(), in.readString(), in.readInt() == 1, in.readBundle(PayParam.class.getClassLoader()));
        }

        @Override
        public PayParam[] newArray(int size) {
            return new PayParam[size];
        }
    };

    public static class Builder {
        private final String channel;
        private final String resId;
        /**
         * Defaults to false, so purchases are not fetched again unless setRefresh(true) is called.
         */
        private boolean refresh;

        public Builder(String channel, String resId) {
            this.channel = channel;
            this.resId = resId;
        }

        public Builder setRefresh(boolean refresh) {
            this.refresh = refresh;
            return this;
        }

        public PayParam build() {
            // Each build gets its own empty bundle; extras can be put into the bundle that
            // getExtra returns.
            return new PayParam(channel, resId, refresh, new Bundle());
        }
    }
}
