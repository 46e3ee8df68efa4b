/*
 * Callbacks a refresh header receives: refreshing state changes, reset, and pull progress as a
 * percent.
 */
package com.braletor.vakie.widget.selfRv;

public interface RefreshTrigger {
    void setRefreshing(boolean refreshing);
    void reset();
    void setPercent(float percent);
}
