/*
 * Declares only ParamType, with four value kinds: boolean, string, int and double.
 */
package com.elnerex.mobile.h5api.api;

public interface H5Param {
    enum ParamType {
        BOOLEAN, STRING, INT, DOUBLE
    }
}
