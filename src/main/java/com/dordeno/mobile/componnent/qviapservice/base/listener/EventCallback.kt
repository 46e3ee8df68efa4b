/*
 * Sink for named tracking events with optional string parameters, which may be null.
 */
package com.dordeno.mobile.componnent.qviapservice.base.listener

import java.util.HashMap

interface EventCallback {
    fun track(eventName: String, params: HashMap<String, String>?)
}
