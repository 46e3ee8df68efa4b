/*
 * Describes one parameter by a long key, a short key, a value type and a default, and uses them to
 * normalize an Android Bundle so that the parameter ends up under its long key. unify reads the
 * short key first, then the long key, and falls back to the default. It writes a typed value under
 * the long key and then drops the short key. Each method records System.currentTimeMillis on entry
 * and passes that start time to Tracer.traceMethod just before returning. The setters only replace
 * fields, so their changes apply to later unify calls.
 */
package com.elnerex.mobile.h5core.core;

import android.os.Bundle;

import com.elnerex.mobile.h5api.api.H5Param;
import com.elnerex.mobile.h5core.util.H5Utils;
import com.velnonex.trace.Tracer;

public class H5ParamImpl {

    private String longName;
    private String shortName;
    private H5Param.ParamType type;
    /**
     * Must be a Boolean, String, Integer or Double matching type, because unify casts it directly.
     * A mismatch throws ClassCastException, and a null default throws NullPointerException on
     * unboxing for BOOLEAN, INT and DOUBLE.
     */
    private Object defaultValue;

    public H5ParamImpl(String longName, String shortName, H5Param.ParamType type, Object value) {
        long currentTimeMillis = System.currentTimeMillis();
        this.longName = longName;
        this.shortName = shortName;
        this.type = type;
        defaultValue = value;
        Tracer.traceMethod(H5ParamImpl.class, "<init>", "(LString;LString;LH5Param$ParamType;LObject;)V", currentTimeMillis);
    }

    public String getLongName() {
        long currentTimeMillis = System.currentTimeMillis();
        String longName = this.longName;
        Tracer.traceMethod(H5ParamImpl.class, "getLongName", "()LString;", currentTimeMillis);
        return longName;
    }

    public void setLongName(String longName) {
        long currentTimeMillis = System.currentTimeMillis();
        this.longName = longName;
        Tracer.traceMethod(H5ParamImpl.class, "setLongName", "(LString;)V", currentTimeMillis);
    }

    public String getShortName() {
        long currentTimeMillis = System.currentTimeMillis();
        String shortName = this.shortName;
        Tracer.traceMethod(H5ParamImpl.class, "getShortName", "()LString;", currentTimeMillis);
        return shortName;
    }

    public void setShortName(String shortName) {
        long currentTimeMillis = System.currentTimeMillis();
        this.shortName = shortName;
        Tracer.traceMethod(H5ParamImpl.class, "setShortName", "(LString;)V", currentTimeMillis);
    }

    public H5Param.ParamType getType() {
        long currentTimeMillis = System.currentTimeMillis();
        H5Param.ParamType type = this.type;
        Tracer.traceMethod(H5ParamImpl.class, "getType", "()LH5Param$ParamType;", currentTimeMillis);
        return type;
    }

    public void setType(H5Param.ParamType type) {
        long currentTimeMillis = System.currentTimeMillis();
        this.type = type;
        Tracer.traceMethod(H5ParamImpl.class, "setType", "(LH5Param$ParamType;)V", currentTimeMillis);
    }

    public Object getDefaulValue() {
        long currentTimeMillis = System.currentTimeMillis();
        Object defaultValue = this.defaultValue;
        Tracer.traceMethod(H5ParamImpl.class, "getDefaulValue", "()LObject;", currentTimeMillis);
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        long currentTimeMillis = System.currentTimeMillis();
        this.defaultValue = defaultValue;
        Tracer.traceMethod(H5ParamImpl.class, "setDefaultValue", "(LObject;)V", currentTimeMillis);
    }

    /**
     * Mutates and returns the same bundle. Without force, a bundle holding neither key comes back
     * untouched. With force, the default is written under the long key even when both keys are
     * absent.
     */
    public Bundle unify(Bundle bundle, boolean force) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!force && !H5Utils.contains(bundle, longName) && !H5Utils.contains(bundle, shortName)) {
            Tracer.traceMethod(H5ParamImpl.class, "unify", "(LBundle;Z)LBundle;", currentTimeMillis);
            return bundle;
        }

        if (H5Param.ParamType.BOOLEAN == type) {
            boolean b = (Boolean) defaultValue;

            Object obj = null;
            // The short key takes precedence, so if both keys are present the short key's value
            // wins and replaces whatever the long key held.
            if (bundle.containsKey(shortName)) {
                obj = bundle.get(shortName);
            } else if (bundle.containsKey(longName)) {
                obj = bundle.get(longName);
            }

            // Only the strings YES and NO, in any letter case, change the result. Any other
            // string, a value of another type, or a key mapped to null keeps the default. For
            // example, with a default of false and a bundle holding the short key as "Yes", the
            // long key becomes true and the short key is removed.
            if (obj instanceof String) {
                String s = (String) obj;
                if ("YES".equalsIgnoreCase(s)) {
                    b = true;
                } else if ("NO".equalsIgnoreCase(s)) {
                    b = false;
                }
            } else if (obj instanceof Boolean) {
                b = (Boolean) obj;
            }

            bundle.putBoolean(longName, b);
        } else if (H5Param.ParamType.STRING == type) {
            String s = (String) defaultValue;

            // As in the boolean branch, the short key is read before the long key, and the default
            // stays if neither is present.
            if (H5Utils.contains(bundle, shortName)) {
                s = H5Utils.getString(bundle, shortName, s);
            } else if (H5Utils.contains(bundle, longName)) {
                s = H5Utils.getString(bundle, longName, s);
            }

            bundle.putString(longName, s);
        } else if (H5Param.ParamType.INT.equals(type)) {
            int intValue = (Integer) defaultValue;

            if (H5Utils.contains(bundle, shortName)) {
                intValue = H5Utils.getInt(bundle, shortName, intValue);
            } else if (H5Utils.contains(bundle, longName)) {
                intValue = H5Utils.getInt(bundle, longName, intValue);
            }

            bundle.putInt(longName, intValue);
        } else if (H5Param.ParamType.DOUBLE.equals(type)) {
            double doubleValue = (Double) defaultValue;

            if (H5Utils.contains(bundle, shortName)) {
                doubleValue = H5Utils.getDouble(bundle, shortName, doubleValue);
            } else if (H5Utils.contains(bundle, longName)) {
                doubleValue = H5Utils.getDouble(bundle, longName, doubleValue);
            }

            bundle.putDouble(longName, doubleValue);
        }

        // Runs for every type, including one that matches no branch above. In that case the short
        // key's value is discarded without being copied to the long key. If both names are equal,
        // this also removes the value just written.
        bundle.remove(shortName);

        Tracer.traceMethod(H5ParamImpl.class, "unify", "(LBundle;Z)LBundle;", currentTimeMillis);
        return bundle;
    }
}
