/*
 * A named holder of an H5Data store that can be replaced.
 */
package com.elnerex.mobile.h5api.api;

public interface H5Scenario {
    H5Data getData();

    void setData(H5Data data);

    String getName();
}
