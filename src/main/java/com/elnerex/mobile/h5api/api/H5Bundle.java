/*
 * Wraps an Android Bundle without copying it, so later changes to the passed Bundle show through
 * getParams.
 */
package com.elnerex.mobile.h5api.api;

import android.os.Bundle;

/**
 * The start parameters of a page (long or short names, see H5ParamParser).
 */
public class H5Bundle {
    private final Bundle params;

    public H5Bundle(Bundle params) {
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }
}
