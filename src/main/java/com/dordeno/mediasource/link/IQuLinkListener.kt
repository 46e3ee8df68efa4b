/*
 * Receives an event id and a map of install referrer values.
 */
package com.dordeno.mediasource.link

interface IQuLinkListener {
    fun onReferrer(eventId: String, referrerMap: HashMap<String, String>)
}
