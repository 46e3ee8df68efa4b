package com.dordeno.mobile.platform.monitor.model;

/**
 * The kind of monitoring a client's API analysis events are reported under (MonitorConfig.monitorType).
 * The tree names no kind; an unset type stays null.
 */
public enum MonitorType {
}
