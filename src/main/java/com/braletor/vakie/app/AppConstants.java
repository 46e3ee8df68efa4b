package com.braletor.vakie.app;

/**
 * Constants the app needs.
 */
public class AppConstants {
    /**
     * Assigned in a static block, so this is not a compile-time constant. Other classes read it at
     * run time rather than inlining 1.
     */
    public static final int DEFAULT_ID;

    static {
        DEFAULT_ID = 1;
    }
}
