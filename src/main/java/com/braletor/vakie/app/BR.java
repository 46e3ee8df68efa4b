/*
 * The field values are the ids passed to setVariable and notifyPropertyChanged.
 */
package com.braletor.vakie.app;

/**
 * Ids of the variables the app's data-binding layouts declare; 0 stands for all of them.
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
