/*
 * Generates random 16-byte identifiers and keeps one per preference key in the "UTCommon" shared
 * preferences, so later calls return the same value. getUniqueID packs the current second, the low
 * 32 bits of System.nanoTime and two ints from the shared static Random, then Base64-encodes them.
 * getImei and getImsi each read their own key ("_ie" or "_is") and decode it. On a missing, empty
 * or undecodable entry they create a fresh ID and write it back; neither reads anything from the
 * phone's telephony service.
 */
package com.alibaba.mtl.log.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Random;

import com.velnonex.trace.Tracer;

public class DeviceIdentity {

    private static final Random random;

    static {
        long startTime = System.currentTimeMillis();
        random = new Random();
        Tracer.record(DeviceIdentity.class, "<clinit>", "()V", startTime);
    }


     public static final String getUniqueID() {
        long startTime = System.currentTimeMillis();
        // The int cast keeps the low 32 bits of the seconds count, so the value wraps instead of
        // failing once the count passes the int range.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        int nanoStamp = (int) System.nanoTime();
        int randomStamp1 = random.nextInt();
        int randomStamp2 = random.nextInt();

        byte[] timeBytes = ByteConverter.intToBytes(timeStamp);
        byte[] nanoTimeBytes = ByteConverter.intToBytes(nanoStamp);
        byte[] randomValue1 = ByteConverter.intToBytes(randomStamp1);
        byte[] randomValue2 = ByteConverter.intToBytes(randomStamp2);
        // Layout: bytes 0-3 seconds, 4-7 nano stamp, 8-15 the two random ints; each copy takes
        // four bytes, so intToBytes must return at least four.
        byte[] uniqueID = new byte[16];
        System.arraycopy(timeBytes, 0, uniqueID, 0, 4);
        System.arraycopy(nanoTimeBytes, 0, uniqueID, 4, 4);
        System.arraycopy(randomValue1, 0, uniqueID, 8, 4);
        System.arraycopy(randomValue2, 0, uniqueID, 12, 4);

        // Flag 2 is Base64.NO_WRAP, so no newline is added; 16 bytes encode to 24 characters
        // ending in two '=' signs.
        String encoded = Base64.encodeToString(uniqueID, 2);
        Tracer.record(DeviceIdentity.class, "getUniqueID", "()LString;", startTime);
        return encoded;
    }


    static public String getImei(Context context) {
        long startTime = System.currentTimeMillis();
        String imei = null;
        try {
            if (context != null) {
                SharedPreferences sPref = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                String pref = sPref.getString("_ie", "");
                if (!TextUtils.isEmpty(pref)) {
                    // The stored text is Base64 of the ID's UTF-8 bytes, and the ID is itself
                    // Base64, so decoding once gives back the 24-character ID.
                    byte decode[] = Base64.decode(pref.getBytes(), 2);
                    if (decode != null) {
                        imei = new String(decode, "UTF-8");
                        if (!TextUtils.isEmpty(imei)) {
                            Tracer.record(DeviceIdentity.class, "getImei", "(LContext;)LString;", startTime);
                            return imei;
                        }
                    }

                }

            }
        } catch (Exception e) {
            // fall back to a new id
        }


        // Reached after a missing, empty or malformed entry or a null context; a malformed entry
        // makes Base64.decode throw, which is caught above, and the entry is then overwritten.
        try {
            if (TextUtils.isEmpty(imei)) {
                imei = DeviceIdentity.getUniqueID();
            }

            // With a null context nothing is saved, so each such call returns a new ID.
            if (context != null) {
                SharedPreferences.Editor sPrefEditor = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).edit();
                sPrefEditor.putString("_ie", new String(Base64.encode(imei.getBytes("UTF-8"), 2)));
                sPrefEditor.commit();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Tracer.record(DeviceIdentity.class, "getImei", "(LContext;)LString;", startTime);
        return imei;
    }

     static public String getImsi(Context context) {
        long startTime = System.currentTimeMillis();
        String imsi = null;
        try {
            if (context != null) {
                SharedPreferences sPref = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                String pref = sPref.getString("_is", "");
                if (!TextUtils.isEmpty(pref)) {
                    byte decode[] = Base64.decode(pref.getBytes(), 2);
                    if (decode != null) {
                        imsi = new String(decode, "UTF-8");
                        if (!TextUtils.isEmpty(imsi)) {
                            Tracer.record(DeviceIdentity.class, "getImsi", "(LContext;)LString;", startTime);
                            return imsi;
                        }
                    }

                }

            }
        } catch (Exception e) {
            // fall back to a new id
        }


        try {
            if (TextUtils.isEmpty(imsi)) {
                imsi = DeviceIdentity.getUniqueID();
            }

            if (context != null) {
                SharedPreferences.Editor sPrefEditor = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).edit();
                sPrefEditor.putString("_is", new String(Base64.encode(imsi.getBytes("UTF-8"), 2)));
                sPrefEditor.commit();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Tracer.record(DeviceIdentity.class, "getImsi", "(LContext;)LString;", startTime);
        return imsi;
    }
}
