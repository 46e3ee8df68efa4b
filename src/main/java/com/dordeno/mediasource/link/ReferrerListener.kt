/*
 * Receives install referrer data as a tag plus a map of string values.
 */
package com.dordeno.mediasource.link

interface ReferrerListener {
    fun onReferrer(tag: String, params: HashMap<String, String?>)
}
