/*
 * Link request callback; AdInfoReporter passes a LinkResult on success and null on failure.
 */
package com.dordeno.mediasource.link

interface LinkCallback {
    fun onResult(isSuccess: Boolean, result: LinkResult?)
}
