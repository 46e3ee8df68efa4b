/*
 * Single callback that receives the preference file's name and a size value, which may be a
 * negative status code.
 */
package com.elnerex.mobile.component.sharedpref;

/**
 * Told the size of a preference file (SharedPrefUtil codes: KB, -1 missing, -2 error) when a store opens it.
 */
public interface SPMonitorListener {
    void onSPFileSize(String name, long sizeKB);
}
