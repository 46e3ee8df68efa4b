package com.dordeno.plugin.payclient.google

/**
 * Reconnect delay bounds: starts at 1 second and is capped at 15 minutes (900000 ms).
 */
private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15 * 60 * 1000L // 15mins
private const val RECONNECT_TIMER_START_MILLISECONDS = 1L * 1000L // 1S
