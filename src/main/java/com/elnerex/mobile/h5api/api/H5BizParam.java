/*
 * Immutable description of one parameter: both names, a type from H5Param.ParamType, and a default
 * held as a plain Object so that a default of any type fits.
 */
package com.elnerex.mobile.h5api.api;

/**
 * A start parameter a business adds to the container's table, with its long and short names.
 */
public class H5BizParam {
    public final String longName;
    public final String shortName;
    public final H5Param.ParamType type;
    public final Object defaultValue;

    public H5BizParam(String longName, String shortName, H5Param.ParamType type, Object defaultValue) {
        this.longName = longName;
        this.shortName = shortName;
        this.type = type;
        this.defaultValue = defaultValue;
    }
}
