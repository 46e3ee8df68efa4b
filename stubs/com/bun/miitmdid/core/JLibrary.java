// Stand-in for the MSA OAID SDK (vendor AAR, not served): only the members the project calls.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
