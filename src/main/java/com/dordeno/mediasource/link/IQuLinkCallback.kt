/*
 * Receives the outcome of a change-link request, with link details on success.
 */
package com.dordeno.mediasource.link

interface IQuLinkCallback {
    fun onResult(result: Boolean, linkInfo: LinkInfo?)
}
