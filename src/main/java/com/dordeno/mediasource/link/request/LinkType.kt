/*
 * Kinds of link result; AdInfoReporter builds only CHANGE results.
 */
package com.dordeno.mediasource.link.request

enum class LinkType {
    APP_LINK,
    CHANGE
}
