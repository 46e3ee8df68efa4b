/*
 * Carries one sticker's centre position, size, rotation and a name, so it can travel in a Parcel
 * or through Java serialization. writeToParcel writes the five floats and then the string. The
 * private Parcel constructor reads them back in that same order, and CREATOR uses it to rebuild
 * instances.
 */
package com.braletor.vakie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class StickerInfoBean implements Parcelable, Serializable {

    /**
     * All geometry starts at 0 for a default-constructed sticker.
     */
    private float mCenterPosX = 0.0f, mCenterPosY = 0.0f;
    private float mWidth = 0.0f, mHeight = 0.0f;
    private float mRotaion = 0.0f;
    /**
     * Starts empty, but after unparcelling it is whatever string was written, including null.
     */
    private String uniqueStickerName = "";

    public StickerInfoBean() {
    }

    /**
     * Must read in exactly writeToParcel's order; reordering either side shifts values into the
     * wrong fields.
     */
    private StickerInfoBean(Parcel in) {
        mCenterPosX = in.readFloat();
        mCenterPosY = in.readFloat();
        mWidth = in.readFloat();
        mHeight = in.readFloat();
        mRotaion = in.readFloat();
        uniqueStickerName = in.readString();
    }

    public float getmCenterPosX() {
        return mCenterPosX;
    }

    public void setmCenterPosX(float mCenterPosX) {
        this.mCenterPosX = mCenterPosX;
    }

    public float getmCenterPosY() {
        return mCenterPosY;
    }

    public void setmCenterPosY(float mCenterPosY) {
        this.mCenterPosY = mCenterPosY;
    }

    public float getmWidth() {
        return mWidth;
    }

    public void setmWidth(float mWidth) {
        this.mWidth = mWidth;
    }

    public float getmHeight() {
        return mHeight;
    }

    public void setmHeight(float mHeight) {
        this.mHeight = mHeight;
    }

    public float getmRotaion() {
        return mRotaion;
    }

    public void setmRotaion(float mRotaion) {
        this.mRotaion = mRotaion;
    }

    public String getUniqueStickerName() {
        return uniqueStickerName;
    }

    public void setUniqueStickerName(String uniqueStickerName) {
        this.uniqueStickerName = uniqueStickerName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mCenterPosX);
        dest.writeFloat(mCenterPosY);
        dest.writeFloat(mWidth);
        dest.writeFloat(mHeight);
        dest.writeFloat(mRotaion);
        dest.writeString(uniqueStickerName);
    }

    /**
     * Declared with a raw Creator, so the typed helpers readFromParcel and newArrayOf do the work
     * and the overridden methods delegate to them.
     */
    public static final Creator<StickerInfoBean> CREATOR = new Creator() {
        public StickerInfoBean readFromParcel(Parcel in) {
            return new StickerInfoBean(in);
        }

        public StickerInfoBean[] newArrayOf(int size) {
            return new StickerInfoBean[size];
        }

        @Override
        public Object[] newArray(int size) {
            return newArrayOf(size);
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }
    };

    @NonNull
    @Override
    public String toString() {
        return "StickerInfoBean{" +
                "mCenterPosX=" + mCenterPosX +
                ", mCenterPosY=" + mCenterPosY +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mRotaion=" + mRotaion +
                ", uniqueStickerName='" + uniqueStickerName + '\'' +
                '}';
    }
}
